package com.fendaria.cgm.alerts;

import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.tx.mediator.CommandResponse;
import com.fendaria.cgm.tx.mediator.ResponseSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the current list of pending commands, which are persisted in the database.
 */
final class CommandList {

    private List<CgmCommand> commands;

    private CgmManagerImpl owner;

    CommandList(CgmManagerImpl owner) {

        this.commands = new ArrayList<CgmCommand>();
        this.owner = owner;
        // The list must be set before loading, because loadLatestCommands adds to it.
        this.loadLatestCommands();   // Fill the list with any commands that were un-sent from the previous session
    }

    /**
     * @param commands             the command list
     * @param startIndex           the index after which the search starts
     * @param commandToMatchAgaist the command we should match
     * @returns the index of the first matching command; -1 if no matching command was found;
     */
    private static int findMatchingCommandIndex(List<CgmCommand> commands, int startIndex,
                                                CgmCommand commandToMatchAgaist) {

        int firstMatchingCommandIndex = -1;
        // The search begins after startIndex, so the command at startIndex can never match itself.
        for (int ii = startIndex + 1; ii < commands.size(); ii++) {

            CgmCommand command = commands.get(ii);
            // A match needs the same command type and an equal timestamp.
            if (command.getCommandType() == commandToMatchAgaist.getCommandType() && command.getTimestamp().equals(commandToMatchAgaist.getTimestamp())) {
                firstMatchingCommandIndex = ii;
                break;
            }
        }
        return firstMatchingCommandIndex;
    }

    /**
     * Finds the pending command corresponding to a completed command and removes it from the list
     * of active commands
     * @param completedCommand
     */
    private void removeMatchingCommand(CgmCommand completedCommand) {

        for (CgmCommand command : commands) {
            // Only the first match is removed; the loop stops right after the removal.
            if (command.getCommandType() == completedCommand.getCommandType() && command.getTimestamp() == completedCommand.getTimestamp()) {

                commands.remove(command); 
                break;
            }
        }
    }

    /**
     * Queries the most recent persisted commands, and loads any existing incomplete commands. Restores the necessary state.
     */
    private void loadLatestCommands() {

        // Reads at most 100 stored commands. The scan below takes index 0 as the newest, since it
        // walks toward older entries and stops at the first command from another transmitter.
        List<CgmCommand> cmds = owner.getDal().getLatestCommands(100);
        if (cmds.size() == 0) {
            return;
        }

        // By default every loaded command may be restored. Each break below narrows this to the
        // range just before a boundary.
        int indexOfLastValidCommandInDb = cmds.size() - 1;
        int stopPruningIndex = Integer.MAX_VALUE;
        boolean foundFirstPrunedIndex = false;
        // The last entry is never tested as a boundary, because nothing comes after it to match.
        for (int ii = 0; ii < cmds.size() - 1; ii++)  // Loop over all commands except for last one
        {
            CgmCommand cmd = cmds.get(ii);

            // Scanning stops at the first command that belongs to another transmitter.
            if (!cmd.getTransmitterId().equals(owner.getTransmitterId())) {
                // we are scanning only for the current active transmitter
                indexOfLastValidCommandInDb = ii - 1;
                break;
            }

            if ((cmd.getState() == CgmCommand.CommandState.CanceledByUser) ||
                    (cmd.getState() == CgmCommand.CommandState.SentToTransmitter ||
                            (cmd.getState() == CgmCommand.CommandState.PrunedDueToTooManyBgs))) {

                // A cancelled or sent command closes out its own earlier Pending record. Only
                // commands before that record are restored.
                if (cmd.getState() != CgmCommand.CommandState.PrunedDueToTooManyBgs) {
                    // the commands before the matching pending command are the valid ones
                    indexOfLastValidCommandInDb =
                            CommandList.this.findMatchingCommandIndex(cmds, ii, cmd) - 1;
                    break;
                } else {
                    // populate this exactly once
                    if (!foundFirstPrunedIndex) {
                        // Only the first pruned calibration marks the boundary. Pending
                        // calibrations at or beyond its matching record are not restored.
                        stopPruningIndex = CommandList.this.findMatchingCommandIndex(cmds, ii, cmd);
                        foundFirstPrunedIndex = true;
                    }
                }
            }
        }

        // Walks from the oldest valid index back to 0, so commands are added in oldest-to-newest
        // order.
        for (int ii = indexOfLastValidCommandInDb; ii >= 0; ii--)  // Use indexOfLastValidCommandInDb to determine where the most recent commands are located
        {
            CgmCommand cmd = cmds.get(ii);
            if (cmd.getState() == CgmCommand.CommandState.Pending) {
                if (cmd.getCommandType() == CgmCommand.CommandType.Calibrate) {
                    // Pending commands of other types are restored no matter where the pruning
                    // boundary lies.
                    if (ii < stopPruningIndex) {
                        commands.add(cmd);
                    }
                } else {
                    commands.add(cmd);
                }
            }
        }

        // Pruning runs after the restore, so restored commands older than the second newest start
        // or stop are cancelled again.
        pruneOldCommands();  // This will delete all pending commands before the second most recent start/stop command
    }

    /**
     * Cancels and removes all commands older than the second most recent start/stop command.
     */
    private void pruneOldCommands() {

        // Delete all commands up to the second most recent startstop command; we always want to preserve the most recent sensor start and stop commands for now
        int lastIndexToDelete = -1;
        int startStopCount = 0;
        // Searches from the newest end for the second newest start or stop command. Commands
        // before that index are cancelled, and that command itself is kept.
        for (int ii = commands.size() - 1; ii >= 0; ii--) {
            CgmCommand cmd = commands.get(ii);
            if (cmd.getCommandType() == CgmCommand.CommandType.StartSensor ||
                    cmd.getCommandType() == CgmCommand.CommandType.StopSensor) {
                startStopCount++;
                if (startStopCount == 2) {
                    lastIndexToDelete = ii;
                    break;
                }
            }
        }
        // With fewer than two start or stop commands, nothing is pruned.
        if (lastIndexToDelete != -1) {
            for (int ii = 0; ii < lastIndexToDelete; ii++) {
                CgmCommand newComplete =
                        CgmCommand.createCompletedCommand(
                                commands.get(ii), CgmCommand.CommandState.CanceledByUser);
                owner.getDal().writeCommand(newComplete);
            }
            // Removing at index 0 the same number of times drops exactly the entries that were
            // written as cancelled.
            for (int ii = 0; ii < lastIndexToDelete; ii++) {
                commands.remove(0);
            }
        }
    }

    /**
     * Returns a copy of the list of pending commands.
     */
    public final List<CgmCommand> getCommands() {

        ArrayList<CgmCommand> response = new ArrayList<>();
        response.addAll(commands);
        // The copy keeps callers from changing the internal list, but its entries can be out of
        // date.
        return response; // Clients should treat these as stale
    }

    /**
     * Adds a start command to the persisted command list
     * @param startTime
     */
    final void addStartCommand(SystemTime startTime) {

        CgmCommand startCmd = CgmCommand.createStartCommand(
                startTime,
                CgmCommand.CommandState.Pending,
                owner.getTransmitterId());

        // The command is saved before it joins the in-memory list, and pruning then runs against
        // the updated list.
        owner.getDal().writeCommand(startCmd);

        commands.add(startCmd);

        pruneOldCommands();
    }

    /**
     * Adds a calibrate command to the persisted command list
     * @param bgTime
     * @param bgValue
     */
    final void addCalibrateCommand(SystemTime bgTime, int bgValue) {

        CgmCommand bgCal = CgmCommand.createCalibrateCommand(
                bgTime,
                bgValue,
                CgmCommand.CommandState.Pending,
                owner.getTransmitterId());

        owner.getDal().writeCommand(bgCal);

        commands.add(bgCal);

        List<CgmCommand> calCmdDeleteList = new ArrayList<CgmCommand>();

        int calCount = 0;
        // Only the three newest calibrations are kept. With five, the two oldest are pruned.
        for (int ii = commands.size() - 1; ii >= 0; ii--) {
            CgmCommand cmd = commands.get(ii);
            if (cmd.getCommandType() == CgmCommand.CommandType.Calibrate) {
                calCount++;
                if (calCount >= 4) {
                    // Inserting at the front keeps the delete list in oldest-first order.
                    calCmdDeleteList.add(0, cmd);   // Always insert at the beginning
                    // Removing at ii while counting down leaves the indexes still to be visited
                    // unchanged.
                    commands.remove(ii);

                    // keep going so that all older calibrations are pruned as well
                }
            }
        }
        for (int ii = 0; ii < calCmdDeleteList.size(); ii++) {

            CgmCommand origCal = calCmdDeleteList.get(ii);

            // A pruned calibration is saved as a completed command and also gets a meter record
            // marked PrunedDueToTooManyBgs.
            CgmCommand updatedCal = CgmCommand.createCompletedCommand(
                    origCal,
                    CgmCommand.CommandState.PrunedDueToTooManyBgs);

            owner.getDal().writeCommand(updatedCal);

            Meter newMeter = new Meter(origCal.getBg(),
                    MeterEntryType.PrunedDueToTooManyBgs,
                    origCal.getTimestamp(),
                    origCal.getTransmitterId());

            owner.getDal().writeCalibrationRecord(newMeter);
        }
    }

    /**
     * Marks the commands completed by the transmitter as sent, removes them from the pending list
     * and records accepted calibrations.
     */
    public final void processCommandResults(ResponseSource responses) {

        Iterable<CgmCommand> commandRequests = responses.getCommandRequests();
        for (CgmCommand commandRequest : commandRequests) {

            // Types other than StartSensor, StopSensor and Calibrate are ignored. Incomplete
            // requests stay pending so they are sent again.
            switch (commandRequest.getCommandType()) {

                case StartSensor:

                    if (responses.getStartSession(commandRequest).isRequestComplete()) {

                        CgmCommand newComplete =
                                CgmCommand.createCompletedCommand(
                                        commandRequest,
                                        CgmCommand.CommandState.SentToTransmitter);

                        owner.getDal().writeCommand(newComplete);

                        removeMatchingCommand(commandRequest);
                    }

                    break;

                case StopSensor:

                    if (responses.getStopSession(commandRequest).isRequestComplete()) {
                        CgmCommand newComplete =
                                CgmCommand.createCompletedCommand(
                                        commandRequest,
                                        CgmCommand.CommandState.SentToTransmitter);

                        owner.getDal().writeCommand(newComplete);

                        removeMatchingCommand(commandRequest);
                    }

                    break;

                case Calibrate:

                    final CommandResponse calibrationResponse =
                            responses.getCalibration(commandRequest);
                    if (calibrationResponse.isRequestComplete()) {

                        CgmCommand newComplete =
                                CgmCommand.createCompletedCommand(
                                        commandRequest,
                                        CgmCommand.CommandState.SentToTransmitter);

                        owner.getDal().writeCommand(newComplete);

                        removeMatchingCommand(commandRequest);

                        // The meter record takes its entry type and time from the transmitter's
                        // response, not from the command.
                        Meter meterValue =
                                new Meter(
                                        newComplete.getBg(),
                                        calibrationResponse.getMeterEntryType(),
                                        calibrationResponse.getRequestTime(),
                                        commandRequest.getTransmitterId());

                        owner.getDal().writeCalibrationRecord(meterValue);
                    }

                    break;
            }
        }
    }

    /**
     * Cancels all pending commands, then writes all commands to the database as Cancelled and removes
     * them from use.
     */
    public final void cancelAllCommands() {

        // Every pending command is saved as CanceledByUser before the list is emptied.
        for (int ii = 0; ii < this.commands.size(); ii++) {

            CgmCommand newComplete =
                    CgmCommand.createCompletedCommand(
                            commands.get(ii), CgmCommand.CommandState.CanceledByUser);

            owner.getDal().writeCommand(newComplete);
        }
        commands.clear();
    }

    /**
     * Adds a pending stop command, saves it, and prunes older start and stop history.
     */
    final void addStopCommand(SystemTime stopTime) {

        CgmCommand stopCmd = CgmCommand.createStopCommand(
                stopTime,
                CgmCommand.CommandState.Pending,
                owner.getTransmitterId());

        owner.getDal().writeCommand(stopCmd);

        commands.add(stopCmd);

        pruneOldCommands();
    }

    /**
     * Cancels all pending commands, then writes all commands to the database as Cancelled and removes
     * them from use.
     */
    public final void clearCommands() {

        // Does the same as cancelAllCommands.
        for (int ii = 0; ii < this.commands.size(); ii++) {

            CgmCommand newComplete =
                    CgmCommand.createCompletedCommand(
                            commands.get(ii), CgmCommand.CommandState.CanceledByUser);

            owner.getDal().writeCommand(newComplete);
        }
        commands.clear();
    }

    @Override
    public final String toString() {

        String list = "CommandList: size = " + commands.size() + "\n";
        for (int ii = 0; ii < commands.size(); ii++) {
            CgmCommand curCmd = commands.get(ii);
            list = list + curCmd.toString() + "\n";
        }
        return list;
    }
}
