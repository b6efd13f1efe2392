/*
 * Identifies the transmitter characteristics that steps write to or receive indications on.
 */
package com.fendaria.cgm.tx.mediator;

/* default */ enum ControlPointId {
    AuthenticationControlPoint,
    CgmControlPoint,
    Synchronization,
    Exchange,
}
