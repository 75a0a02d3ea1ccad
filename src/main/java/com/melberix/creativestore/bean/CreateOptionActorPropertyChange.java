/*
 * A serializable record of an actor property change, holding the actor before and after the
 * change. It can optionally hold string-keyed CenterPoint maps for the old and new state. Only the
 * old actor can be replaced after construction, through setOldActorV0.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.HashMap;

public class CreateOptionActorPropertyChange implements Serializable {
  private ActorVO oldActorV0;
  private ActorVO newActorV0;
  private HashMap<String, CenterPoint> oldCenter;
  private HashMap<String, CenterPoint> newCenter;

  /**
   * Leaves oldCenter and newCenter null, so getOldCenter and getNewCenter return null for records
   * built this way.
   */
  public CreateOptionActorPropertyChange(ActorVO oldActorV0, ActorVO newActorV0) {
    this.oldActorV0 = oldActorV0;
    this.newActorV0 = newActorV0;
  }

  /**
   * Stores both center maps as passed, without copying them, so later changes to those maps show
   * through here.
   */
  public CreateOptionActorPropertyChange(ActorVO oldActorV0, ActorVO newActorV0, HashMap<String, CenterPoint> oldCenter, HashMap<String, CenterPoint> newCenter) {
    this.oldActorV0 = oldActorV0;
    this.newActorV0 = newActorV0;
    this.oldCenter = oldCenter;
    this.newCenter = newCenter;
  }

  public HashMap<String, CenterPoint> getOldCenter() {
    return oldCenter;
  }

  public HashMap<String, CenterPoint> getNewCenter() {
    return newCenter;
  }

  public ActorVO getOldActorV0() {
    return oldActorV0;
  }

  public void setOldActorV0(ActorVO oldActorV0) {
    this.oldActorV0 = oldActorV0;
  }

  public ActorVO getNewActorV0() {
    return newActorV0;
  }
}
