package com.melberix.lunar.download.resourcedb;

import java.util.List;

/**
 * The course resource files already downloaded (table course_resources).
 */
public interface ResourcesDao {
    void insertAll(ResourceDB... resources);

    List<ResourceDB> queryAllByCourseId(long courseId, long termId);

    void deleteAll();
}
