package com.fendaria.cgm.model;

import com.fendaria.cgm.time.SystemTime;

/**
 * A command to perform an operation on the CGM transmitter.
 */
public class CgmCommand {

    /**
     * The state of a command.
     */
    public enum CommandState {
        /**
         * None is the first constant; switches on this enum must handle it along with the real
         * states.
         */
        None,
        Pending,
        CanceledByUser,
        SentToTransmitter,
        PrunedDueToTooManyBgs
    }

    /**
     * The type of a command.
     */
    public enum CommandType {
        None,
        StartSensor,
        StopSensor,
        Calibrate
    }

    // region Data

    /**
     * The state of the command.
     */
    @DatabaseColumn("command_state")
    private CommandState m_state;

    /**
     * The blood glucose value (for calibration commands).
     */
    @DatabaseColumn("bg")
    private int m_bg;

    /**
     * The time of the command.
     */
    @DatabaseColumn("system_time_stamp")
    private SystemTime m_timestamp;

    @DatabaseColumn("command_type")
    private CommandType m_commandType;

    @DatabaseColumn("record_id")
    @DatabasePrimaryKey
    private Integer m_recordID;

    @DatabaseColumn("transmitter_id")
    private TransmitterId m_transmitterId;

    // endregion

    // region Construction and Initialization

    /**
     * Creates a sensor start command.
     *
     * @param timestamp the time of the command
     * @param state the state of the command
     * @param transmitterId the transmitterId affected
     * @return the fully-formed command
     */
    public static CgmCommand createStartCommand(SystemTime timestamp, CommandState state, TransmitterId transmitterId)
    {
        CgmCommand command = new CgmCommand();

        // Start commands leave the BG at 0, and equals compares BG, so a start command never
        // equals a calibration with a non-zero BG.
        command.m_commandType = CommandType.StartSensor;
        command.m_timestamp = timestamp;
        command.m_state = state;
        command.m_transmitterId = transmitterId;

        return command;
    }

    /**
     * Creates a sensor stop command.
     *
     * @param timestamp the time of the command
     * @param state the state of the command
     * @param transmitterId the transmitterId affected
     * @return the fully-formed command
     */
    public static CgmCommand createStopCommand(SystemTime timestamp, CommandState state, TransmitterId transmitterId)
    {
        CgmCommand command = new CgmCommand();

        // Stop commands also leave the BG at 0.
        command.m_commandType = CommandType.StopSensor;
        command.m_timestamp = timestamp;
        command.m_state = state;
        command.m_transmitterId = transmitterId;

        return command;
    }

    /**
     * Creates a calibration command.
     *
     * @param timestamp the time of the command
     * @param bg the bg of the command to be sent to the CGM
     * @param state the state of the command
     * @param transmitterId the transmitterId affected
     * @return the fully-formed command
     */
    public static CgmCommand createCalibrateCommand(SystemTime timestamp, int bg, CommandState state, TransmitterId transmitterId)
    {
        CgmCommand command = new CgmCommand();

        command.m_commandType = CommandType.Calibrate;
        command.m_timestamp = timestamp;
        command.m_bg = bg;
        command.m_state = state;
        command.m_transmitterId = transmitterId;

        return command;
    }

    /**
     * Creates a copy of an existing command with the given state.
     *
     * @param command existing command
     * @param state the state of the command
     * @return the fully-formed command copy
     */
    public static CgmCommand createCompletedCommand(CgmCommand command, CommandState state) {
        // The record ID is not copied, so the copy has a null record ID and getRecordID would
        // throw until the database assigns one.
        CgmCommand completedCommand = new CgmCommand();

        completedCommand.m_bg = command.getBg();
        completedCommand.m_commandType = command.getCommandType();
        completedCommand.m_timestamp = command.getTimestamp();
        completedCommand.m_state = state;
        completedCommand.m_transmitterId = command.getTransmitterId();

        return completedCommand;
    }

    /**
     * Only intended for use by the database. Use the static methods to construct a CgmCommand
     * instance.
     */
    private CgmCommand() {
    }

    // endregion

    // region Object

    @Override
    public boolean equals(Object o) {
        // No identity shortcut is taken, and a null timestamp or transmitter ID on this command or
        // the other throws a NullPointerException.
        if ((o == null) || (o.getClass() != getClass())) {
            return false;
        }

        CgmCommand command = (CgmCommand) o;

        // Timestamps are compared by whole seconds, so commands that differ only below one second
        // are equal; the record ID is never compared.
        return (
                (command.getCommandType() == getCommandType()) &&
                (command.getTimestamp().getTimeInSeconds() == getTimestamp().getTimeInSeconds()) &&
                (command.getState() == getState()) &&
                (command.getBg() == getBg()) &&
                (command.getTransmitterId().equals(getTransmitterId()))
                );
    }

    @Override
    public int hashCode() {
        // Use the timestamp of this command as the hash code.
        return (int) m_timestamp.getTimeInSeconds();
    }

    @Override
    public String toString() {
        return "CgmCommand{" +
                "m_recordID=" + m_recordID +
                ", m_commandType=" + m_commandType +
                ", m_timestamp=" + m_timestamp +
                ", m_bg=" + m_bg +
                ", m_transmitterId=" + m_transmitterId +
                ", m_state=" + m_state +
                '}';
    }

    // endregion

    // region Properties

    /**
     * Gets the blood glucose associated with this command.
     *
     * @return the blood glucose of the command
     */
    public int getBg() {
        return m_bg;
    }

    /**
     * Gets the command type for this command.
     *
     * @return this command's command type
     */
    public CommandType getCommandType() {
        return m_commandType;
    }

    /**
     * Gets the databaseID for this command
     * @return the DB column for records Id
     */
    public int getRecordID() {
        // Unboxing throws a NullPointerException while the record ID is still null.
        return m_recordID;
    }

    /**
     * Gets the state of the command.
     *
     * @return the state of the command
     */
    public CommandState getState() {
        return m_state;
    }

    /**
     * Gets the timestamp of the command.
     *
     * @return the timestamp of the command
     */
    public SystemTime getTimestamp() {
        return m_timestamp;
    }

    public TransmitterId getTransmitterId() {
        return m_transmitterId;
    }

    // endregion
}
