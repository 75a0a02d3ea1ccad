/*
 * Carries package, term and course IDs together; the constructor sets them, but they stay publicly
 * writable.
 */
package com.melberix.lunar.bean;

public class AttendanceBean implements NoProguard {

    public long packageId;
    public long termId;
    public long courseId;

    public AttendanceBean(long packageId, long termId, long courseId) {
        this.packageId = packageId;
        this.termId = termId;
        this.courseId = courseId;
    }
}
