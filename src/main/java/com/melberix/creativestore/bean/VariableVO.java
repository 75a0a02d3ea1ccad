/*
 * Models one variable with id, name, type, scope, value, debug value, display settings and the
 * entity it is attached to. The empty constructor leaves defaults for deserialization. The full
 * constructor builds a new visible variable at scale 1, with theme common and a zero offset.
 */
package com.melberix.creativestore.bean;

import java.util.ArrayList;

public class VariableVO extends BaseJsonBean {
    private String id;
    private String name;
    private String type;
    private boolean is_global;
    private Object value;
    private boolean visible;
    private String theme;
    private String flyout_width;
    private float scale;
    private Offset offset;
    private Offset position;
    private String current_entity;//当前挂载角色id
    private String entity_name;//挂载角色名字
    private Object valueForDebug;
    private long create_time;

    public VariableVO() {
        // default constructor for serialization
    }

    public VariableVO(String id, String varName, String varType, boolean isGlobalVar, String entityId, String entityName) {
        this.id = id;
        this.type = varType;
        this.is_global = isGlobalVar;
        this.visible = true;
        this.name = varName;
        this.scale = 1.0f;
        // varType must not be null, since switching on a null string throws. The cloud case has no
        // break and falls into any. For example, a cloud variable with isGlobalVar false becomes
        // type private, marked global, with value 0. A list starts as an empty ArrayList; other
        // types keep a null value.
        switch (type) {
            case "cloud":
                // 云变量类型映射为public/private，并视为全局变量
                this.type = isGlobalVar ? "public" : "private";
                this.is_global = true;
            case "any":// 默认任意变量类型的初始值为0
                this.value = 0;
                break;
            case "list":
                this.value = new ArrayList<>();
                break;
        }
        this.theme = "common";
        this.offset = new Offset(0.0f, 0.0f);

        // Cloud variables were made global above, so they never record an entity.
        if (!is_global) {
            this.current_entity = entityId;
            this.entity_name = entityName;
        }

        // Seconds since the epoch, not milliseconds.
        this.create_time = System.currentTimeMillis() / 1000;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isIs_global() {
        return is_global;
    }

    public Object getValueForDebug() {
        return valueForDebug;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
