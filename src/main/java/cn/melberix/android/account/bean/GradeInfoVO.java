package cn.melberix.android.account.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The grades of one school stage.
 */
public class GradeInfoVO implements Serializable {
    private String stage;
    private List<GradeList> gradeList;

    public String getStage() {
        return stage;
    }

    public List<GradeList> getGradeList() {
        return gradeList;
    }

    /**
     * One grade: its number and its name.
     */
    public static class GradeList implements Serializable {
        private int grade;
        private String desc;

        public int getGrade() {
            return grade;
        }

        public String getDesc() {
            return desc;
        }
    }
}
