/*
 * Records which alert kind was acknowledged, serialized by Gson as a single Name field.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.model.enums.AlertKind;

public class AlertAcknowledgedJSON extends JSONHelperBase
{
    private String Name;

    private AlertAcknowledgedJSON(){}
    public AlertAcknowledgedJSON(AlertKind name){ Name = name.toString(); }
}
