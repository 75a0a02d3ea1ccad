/*
 * Pairs an expression's file name with an int resource id. The two are either both given, or the
 * id is looked up from the name through the fixed table in getExpressionId.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class ExpressionItem implements Serializable {
    private int resourceId;
    private String expString;

    public ExpressionItem(int resourceId, String expString) {
        this.resourceId = resourceId;
        this.expString = expString;
    }
    /**
     * The id is computed once here; a later setExpString does not recompute it, so name and id can
     * drift apart unless setResourceId is called too.
     */
    public ExpressionItem(String expString) {
        this.resourceId = getExpressionId(expString);
        this.expString = expString;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getExpString() {
        return expString;
    }

    public void setExpString(String expString) {
        this.expString = expString;
    }

    // Maps an expression file name to its image resource id
    private int getExpressionId(String content){
        // Starts from the fallback id, which "666.gif" keeps and which any unlisted name also
        // gets. For example, "3Q.gif" yields 2131232502, while "3q.gif" matches no case because
        // the String switch compares with equals, so it yields 2131232488.
        int ret = 2131232488;
        // Switching on a null String throws NullPointerException, so the one-argument constructor
        // fails on a null name.
        switch (content){
            case "666.gif":
                break;
            case  "3Q.gif":
                ret = 2131232502;
                break;
            case  "晕.gif":
                ret = 2131232493;
                break;
            case  "好厉害.gif":
                ret = 2131232492;
                break;
            case  "棒.gif":
                ret = 2131232495;
                break;
            case  "好玩.gif":
                ret = 2131232494;
                break;
            case  "火箭.gif":
                ret = 2131232500;
                break;
            case  "打call.gif":
                ret = 2131232489;
                break;
            case  "吉他.gif":
                ret = 2131232496;
                break;
            case  "加油.gif":
                ret = 2131232490;
                break;
            case  "打滚.gif":
                ret = 2131232501;
                break;
            case  "抱大腿.gif":
                ret = 2131232499;
                break;
            case  "手机.gif":
                ret = 2131232498;
                break;
            case  "求攻略.gif":
                ret = 2131232497;
                break;
            case  "疑问.gif":
                ret = 2131232491;
                break;

        }
        return ret;
    }
}
