package com.fendaria.cgm.model;

public class AppRuntimeInfo$Builder {

  AppRuntimeInfo appRuntimeInfo = new AppRuntimeInfo();


  /**
   * Hands over the instance and clears it, so a second call returns null.
   */
  public AppRuntimeInfo build() {
    AppRuntimeInfo appRuntimeInfoRet = appRuntimeInfo;
    appRuntimeInfo = null;
    return appRuntimeInfoRet;
  }
}
