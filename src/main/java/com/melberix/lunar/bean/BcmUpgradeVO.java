/*
 * Serializable upgrade result: per-work entries keyed by string, each with file names and status,
 * plus one overall flag.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;
import java.util.HashMap;

public class BcmUpgradeVO implements Serializable {
  public HashMap<String, WorkVO> works;
  public boolean total_upgrade_status;

  public static class WorkVO implements Serializable{
    public int uuid;
    public String new_file_name;
    public String old_file_name;
    public int upgrade_status;
  }
}
