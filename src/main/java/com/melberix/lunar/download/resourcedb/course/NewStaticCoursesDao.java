/*
 * Declares a single operation that clears the stored static course data.
 */
package com.melberix.lunar.download.resourcedb.course;

public interface NewStaticCoursesDao {

    void deleteAll();
}
