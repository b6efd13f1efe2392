package com.fendaria.cgm.database;

import com.fendaria.cgm.model.Follower;

import java.util.List;

/**
 * An interface to both read and set the FollowerProfile Records
 */
public interface FollowerDao
{
  /**
   * Set a list of Followers into the database Existing ones will be overwritten and current ones not set will be
   * left as is
   *
   * @param profiles the followers to store
   */
  void setFollowers(List<Follower> profiles);

  /**
   * Read the follower records to get the profiles stored
   *
   * @return the profiles stored.
   */
  List<Follower> readFollowerRecords();
}
