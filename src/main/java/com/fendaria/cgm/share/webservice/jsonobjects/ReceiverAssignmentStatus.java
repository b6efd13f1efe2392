/*
 * Three cases of receiver assignment: nobody, you, or someone else.
 */
package com.fendaria.cgm.share.webservice.jsonobjects;

public enum ReceiverAssignmentStatus
{
    NotAssigned,
    AssignedToYou,
    AssignedToSomeoneElse,
    ;
}
