/*
 * Integer resource ids for the health manager's config and log screen layouts.
 */
package com.melberix.healthmanager;

public final class R$layout {

    public static final int activity_health_manager_config = 2131558503;
    public static final int activity_health_manager_log = 2131558508;
}
