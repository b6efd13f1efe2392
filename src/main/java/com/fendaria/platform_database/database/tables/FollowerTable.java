/*
 * Keeps the stored follower list and replaces it wholesale on each update through the inherited
 * BaseTable helpers.
 */
package com.fendaria.platform_database.database.tables;

import com.fendaria.cgm.database.FollowerDao;
import com.fendaria.cgm.model.Follower;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FollowerTable extends BaseTable implements FollowerDao {

    public FollowerTable(SQLiteDatabase db)
    {
        super(db, Follower.class);
    }

    @Override
    public List<Follower> readFollowerRecords()
    {
        return readRecords();
    }

    @Override
    public void setFollowers(List<Follower> followers)
    {
        // All existing rows go first, so afterwards the table holds only the given list; an empty
        // list clears it.
        deleteRecords();

        for(Follower follower : followers)
        {
            createOrUpdateRecord(follower);
        }
    }
}
