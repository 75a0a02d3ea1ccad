/*
 * Holds all actors in a string-keyed map, together with the id of the current actor. The map has
 * no setter and is returned directly, so callers modify it in place.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class ActorsVO extends BaseJsonBean {
  private String current_actor;
  private Map<String, ActorVO> actors_dict;

  public String getCurrent_actor() {
    return current_actor;
  }

  public void setCurrent_actor(String current_actor) {
    this.current_actor = current_actor;
  }

  public Map<String, ActorVO> getActors_dict() {
    return actors_dict;
  }
}
