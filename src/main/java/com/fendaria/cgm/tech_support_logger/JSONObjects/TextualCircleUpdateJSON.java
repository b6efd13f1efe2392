/*
 * Logs a textual circle state by its enum constant name, together with its text and its indicator
 * strings.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.tech_support_logger.TechSupportLogger.CircleStateLogType;

import java.util.List;

public class TextualCircleUpdateJSON extends JSONHelperBase {
    private String State;
    private String Text;
    private List<String> Indicators;

    private TextualCircleUpdateJSON() {

    }

    public TextualCircleUpdateJSON(CircleStateLogType type, String text, List<String> indicators) {
        // name() gives the constant's declared name and is unaffected by any toString override.
        State = type.name();
        Text = text;
        Indicators = indicators;
    }
}
