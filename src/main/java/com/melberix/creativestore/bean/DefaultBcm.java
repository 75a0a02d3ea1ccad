/*
 * Produces the JSON text of a new, empty project: one scene with one style and no actors,
 * variables, sounds or broadcasts. getDefaultBcm reads the default work and background names from
 * string resources and concatenates them into a portrait or a landscape template. fillNames then
 * replaces every occurrence of those default texts with the caller's names, JSON-escaped by
 * escapeJson. The two templates differ only in the background texture file and in stage_size: 562
 * wide by 900 high in portrait, and 900 by 562 in landscape.
 */
package com.melberix.creativestore.bean;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;

import java.io.Serializable;

import org.json.JSONObject;

public class DefaultBcm implements Serializable {

    /**
     * Unboxes isScreenOrientationLandscape, so a null flag throws NullPointerException; true picks
     * the landscape template and false the portrait one.
     */
    public String getDefaultBcm(String work_name, String block_name, Boolean isScreenOrientationLandscape) {

        // The same two variables are embedded in the templates and later passed to fillNames as
        // search text, so the text searched for is exactly the text that was embedded.
        String defaultWorkName = CreativeCenterUtils.getInstance().getApplication().getString(R.string.creative_default_work_name);
        String defaultBgName = CreativeCenterUtils.getInstance().getApplication().getString(R.string.creative_default_bg_name);
        // The scene id is repeated as current_scene, as the only scenes_order entry and as the
        // scenes_dict key. The style id is repeated in current_style_id, in the styles list and as
        // the styles_dict key. Change each set together so the references still line up.
        String bcmVerticalScreen = "{\n" +
                "  \"project_name\": \"" + defaultWorkName + "\",\n" +
                "  \"app_version\": \"2.3.0\",\n" +
                "  \"actors\": {\n" +
                "    \"current_actor\": \"\",\n" +
                "    \"actors_dict\": {}\n" +
                "  },\n" +
                "  \"scenes\": {\n" +
                "    \"current_scene\": \"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\",\n" +
                "    \"scenes_order\": [\"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\"],\n" +
                "    \"scenes_dict\": {\n" +
                "      \"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\": {\n" +
                "        \"id\": \"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\",\n" +
                "        \"current_style_id\": \"623b814d-52e2-4971-8dca-7586d2a385c2\",\n" +
                "        \"name\": \"" + defaultBgName + "\",\n" +     // 场景名称
                "        \"styles\": [\"623b814d-52e2-4971-8dca-7586d2a385c2\"],\n" +
                "        \"actors\": [],\n" +
                "        \"visible\": true,\n" +
                "        \"blocksXML\": \"<variables><variable type=\\\"\\\" id=\\\"5ZCjqB*)s:;oCyRK-ghp\\\">?</variable></variables>\"\n" +
                "      }\n" +
                "    }\n" +
                "  },\n" +
                "  \"styles\": {\n" +
                "    \"styles_dict\": {\n" +
                "      \"623b814d-52e2-4971-8dca-7586d2a385c2\": {\n" +
                "        \"id\": \"623b814d-52e2-4971-8dca-7586d2a385c2\",\n" +
                "        \"texture\": \"res/drawable/default_empty_background.png\",\n" +
                "        \"name\": \"" + defaultBgName + "\"\n" + // 场景名称
                "      }\n" +
                "    }\n" +
                "  },\n" +
                "  \"variable\": {\n" +
                "    \"variable_dict\": {}\n" +
                "  },\n" +
                "  \"audios\": {\n" +
                "    \"sounds\": {}\n" +
                "  },\n" +
                "  \"broadcast\": {\n" +
                "    \"broadcast_dict\": {}\n" +
                "  },\n" +
                "  \"stage_size\": {\n" +
                "    \"width\": 562,\n" +
                "    \"height\": 900\n" +
                "  }\n" +
                "}\n";
        // Same structure as the portrait template except for the texture file and the swapped
        // stage width and height.
        String bcmHorizontalScreen = "{\n" +
                "  \"project_name\": \"" + defaultWorkName + "\",\n" +
                "  \"app_version\": \"2.3.0\",\n" +
                "  \"actors\": {\n" +
                "    \"current_actor\": \"\",\n" +
                "    \"actors_dict\": {}\n" +
                "  },\n" +
                "  \"scenes\": {\n" +
                "    \"current_scene\": \"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\",\n" +
                "    \"scenes_order\": [\"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\"],\n" +
                "    \"scenes_dict\": {\n" +
                "      \"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\": {\n" +
                "        \"id\": \"700824a5-44a8-4d03-a7e8-aa95d87e9b2a\",\n" +
                "        \"current_style_id\": \"623b814d-52e2-4971-8dca-7586d2a385c2\",\n" +
                "        \"name\": \"" + defaultBgName + "\",\n" +     // 场景名称
                "        \"styles\": [\"623b814d-52e2-4971-8dca-7586d2a385c2\"],\n" +
                "        \"actors\": [],\n" +
                "        \"visible\": true,\n" +
                "        \"blocksXML\": \"<variables><variable type=\\\"\\\" id=\\\"5ZCjqB*)s:;oCyRK-ghp\\\">?</variable></variables>\"\n" +
                "      }\n" +
                "    }\n" +
                "  },\n" +
                "  \"styles\": {\n" +
                "    \"styles_dict\": {\n" +
                "      \"623b814d-52e2-4971-8dca-7586d2a385c2\": {\n" +
                "        \"id\": \"623b814d-52e2-4971-8dca-7586d2a385c2\",\n" +
                "        \"texture\": \"res/drawable/default_empty_background_landscape.png\",\n" +
                "        \"name\": \"" + defaultBgName + "\"\n" + // 场景名称
                "      }\n" +
                "    }\n" +
                "  },\n" +
                "  \"variable\": {\n" +
                "    \"variable_dict\": {}\n" +
                "  },\n" +
                "  \"audios\": {\n" +
                "    \"sounds\": {}\n" +
                "  },\n" +
                "  \"broadcast\": {\n" +
                "    \"broadcast_dict\": {}\n" +
                "  },\n" +
                "  \"stage_size\": {\n" +
                "    \"width\": 900,\n" +
                "    \"height\": 562\n" +
                "  }\n" +
                "}\n";
        // The default names work as placeholders, and every occurrence of their text is swapped
        // in one pass. The work name is checked first at each position, and inserted names are
        // JSON-escaped and never changed again. Both names must be non-null.
        if (isScreenOrientationLandscape) {
            return fillNames(bcmHorizontalScreen, defaultWorkName, work_name, defaultBgName, block_name);
        } else {
            return fillNames(bcmVerticalScreen, defaultWorkName, work_name, defaultBgName, block_name);
        }
    }

    /**
     * Scans left to right into a new builder. At each index it tries the default work name first,
     * then the default background name, and otherwise copies one character. Example: with defaults
     * "Work" and "Bg", template "Work-Bg" and names "A" and "B", the result is "A-B". Matching is
     * on raw text, so an occurrence inside a key or another value is replaced too.
     */
    private static String fillNames(String template, String defaultWorkName, String workName,
                                    String defaultBgName, String bgName) {
        String workJson = escapeJson(workName);
        String bgJson = escapeJson(bgName);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            // The isEmpty check keeps an empty default from matching at every index with a
            // zero-length skip, which would leave i stuck and loop forever.
            if (!defaultWorkName.isEmpty() && template.startsWith(defaultWorkName, i)) {
                sb.append(workJson);
                i += defaultWorkName.length();
            } else if (!defaultBgName.isEmpty() && template.startsWith(defaultBgName, i)) {
                sb.append(bgJson);
                i += defaultBgName.length();
            } else {
                // No match here, so one character is copied and i moves on by one; every pass
                // therefore advances i.
                sb.append(template.charAt(i++));
            }
        }
        return sb.toString();
    }

    /**
     * JSONObject.quote escapes quotes, backslashes and control characters and wraps the result in
     * double quotes; the outer pair is cut off because the template already supplies its own.
     * Example: for the input a"b, quote gives "a\"b", and this method returns a\"b.
     */
    private static String escapeJson(String s) {
        String quoted = JSONObject.quote(s);
        return quoted.substring(1, quoted.length() - 1);
    }
}
