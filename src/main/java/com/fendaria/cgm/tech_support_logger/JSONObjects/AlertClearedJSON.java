/*
 * Records which alert kind was cleared, written by Gson as one Name key.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.model.enums.AlertKind;

public class AlertClearedJSON extends JSONHelperBase
{
    private String Name;

    private AlertClearedJSON(){}
    public AlertClearedJSON(AlertKind name){ Name = name.toString(); }
}
