package com.fendaria.cgm.component_provider;

import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;

/**
 * An interface extending {@link CommunicationLoopControl} which also defines a method to set a
 * target {@code CommunicationLoopControl}.
 */
public interface TargetableMediator extends CommunicationLoopControl {

    /**
     * Sets the target where communication loop control calls may be delegated.
     *
     * @param target the target
     */
    void setTarget(CommunicationLoopControl target);
}
