/*
 * Queues CGM command records and reads them back: the newest N by record_id, or pending calibrate
 * and pending start/stop commands ordered oldest system_time_stamp first.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.CommandDao;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.CgmCommand.CommandState;
import com.fendaria.cgm.model.CgmCommand.CommandType;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CommandQueueTable extends BaseTable implements CommandDao {

    private final String COMMAND_TYPE_COLUMN;
    private final String COMMAND_STATE_COLUMN;
    private final String SYSTEM_TIME_STAMP_COLUMN;

    public CommandQueueTable(SQLiteDatabase database) {
        // The column-name fields are assigned after super() returns, so nothing run from the
        // BaseTable constructor may read them.
        super(database, CgmCommand.class);

        COMMAND_TYPE_COLUMN = "command_type";
        COMMAND_STATE_COLUMN = "command_state";
        SYSTEM_TIME_STAMP_COLUMN = "system_time_stamp";
    }

    @Override
    public void createCommandRecord(CgmCommand record) {

        createOrUpdateRecord(record);
    }

    @Override
    public List<CgmCommand> getLatestCommands(int numberOfCommands) {

        // A count of 5 returns the five highest record_ids, newest first; zero or a negative count
        // sets no limit and returns every row.
        return readRecords(null, null, "record_id DESC", numberOfCommands);
    }

    @Override
    public List<CgmCommand> readPendingCalibrationCommands() {

        return readRecords("(" + COMMAND_TYPE_COLUMN + " = ? AND " + COMMAND_STATE_COLUMN + " = ?)",
                new String[]{CommandType.Calibrate.name(),
                        CommandState.Pending.name()},
                SYSTEM_TIME_STAMP_COLUMN);
    }

    @Override
    public List<CgmCommand> readPendingStartStopCommands() {

        // The parentheses matter: AND binds tighter than OR, so without them the Pending state
        // would only constrain StopSensor commands.
        return readRecords("(" + COMMAND_TYPE_COLUMN + " = ? OR " + COMMAND_TYPE_COLUMN + " = ?)" +
                        " AND " +
                        COMMAND_STATE_COLUMN + " = ?",
                new String[]{CommandType.StartSensor.name(),
                        CommandType.StopSensor.name(),
                        CommandState.Pending.name()},
                SYSTEM_TIME_STAMP_COLUMN);
    }

}
