/*
 * Two speaker outputs, BuiltIn and Headphones, carrying no extra data.
 */
package com.fendaria.cgm.model.enums;

public enum SpeakerType
{
    BuiltIn,
    Headphones;

    private SpeakerType()
    {
    };
}
