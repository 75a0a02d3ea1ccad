/*
 * The root project model, gathering the toolbox, block counts, actors, scenes, styles, variables,
 * audio, broadcasts, procedures, stage size, split options, app version and project name.
 * Procedures and split options are created lazily on first read. copy() makes a deep copy by
 * round-tripping through JSON. The two boolean checks derive orientation from the stage size and
 * micro:bit use from the toolbox device list.
 */
package com.melberix.creativestore.bean;

import com.melberix.creativestore.utils.CreativeGsonUtil;

import java.util.List;

public class BcmVO extends BaseJsonBean {
    private ToolboxV0 toolbox;
    private BlockCount block_count;
    private ActorsVO actors;
    private ScenesVO scenes;
    private StylesVO styles;
    private VariablesVO variable;
    private SoundsVO audios;
    private BroadcastsVO broadcast;
    private ProceduresVO procedures;
    private StageSize stage_size;
    private SplitOptionsVO split_options;
    private String app_version;
    private String project_name;

    public ToolboxV0 getToolbox() {
        return toolbox;
    }

    public void setToolbox(ToolboxV0 toolbox) {
        this.toolbox = toolbox;
    }

    public BlockCount getBlock_count() {
        return block_count;
    }

    public void setBlock_count(BlockCount block_count) {
        this.block_count = block_count;
    }

    public ActorsVO getActors() {
        return actors;
    }

    public ScenesVO getScenes() {
        return scenes;
    }

    public StylesVO getStyles() {
        return styles;
    }

    public VariablesVO getVariable() {
        return variable;
    }

    public SoundsVO getAudios() {
        return audios;
    }

    public void setAudios(SoundsVO audios) {
        this.audios = audios;
    }

    public BroadcastsVO getBroadcast() {
        return broadcast;
    }

    public ProceduresVO getProcedures() {
        // Created on first read, so callers never receive null. The new instance is kept, so later
        // edits to it persist in this model.
        if (procedures == null) {
            procedures = new ProceduresVO();
        }
        return procedures;
    }

    public SplitOptionsVO getSplit_options() {
        if (split_options == null) {
            split_options = new SplitOptionsVO();
        }
        return split_options;
    }

    public BcmVO copy(){
        // Serializes to JSON and parses the result back, so every nested object is new. Any field
        // the JSON form omits comes back at its default.
        BcmVO bcmVO = CreativeGsonUtil.getInstance().parseJson(CreativeGsonUtil.getInstance().toJsonStr(this), BcmVO.class);
        return bcmVO;
    }

    public String toStringWithIgnore() {
        // Uses the same JSON conversion but passes true to toJsonStr; CreativeGsonUtil decides
        // what that flag leaves out.
        return CreativeGsonUtil.getInstance().toJsonStr(this, true);
    }

    public StageSize getStageSize() {
        return stage_size;
    }

    public boolean isLandscape() {
        // Returns true only when a stage size exists and its width is strictly greater than its
        // height. For example, 1920x1080 is landscape, while 800x800 is not.
        return getStageSize() != null && getStageSize().getWidth() > getStageSize().getHeight();
    }

    /**
     * Returns true when the device list contains the exact, case-sensitive string microbit. A
     * missing toolbox or a missing device list gives false.
     */
    public boolean isMicroBit() {
        ToolboxV0 toolboxV0 = getToolbox();
        if (toolboxV0 == null) {
            return false;
        }
        List<String> peripherals = toolboxV0.getDevice();
        if (peripherals == null) {
            return false;
        }

        boolean isMicroBit = false;

        for (String peripheral : peripherals) {
            if (peripheral.equals("microbit")) {
                isMicroBit = true;
                break;
            }

        }
        return isMicroBit;
    }
}
