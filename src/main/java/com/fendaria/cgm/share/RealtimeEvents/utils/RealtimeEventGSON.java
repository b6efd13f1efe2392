/*
 * Serializes any object to indented JSON through one shared, pretty-printing Gson instance.
 */
package com.fendaria.cgm.share.RealtimeEvents.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RealtimeEventGSON {
  
  private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
  
  public static String toJSON(Object o){
    return gson.toJson(o);
  }
  
}
