package com.fendaria.cgm.database;

import java.util.List;

/**
 * Queue of JSON posts keyed by id. Readers get JSON only, in ascending id order, which is the
 * order they were stored.
 */
public interface DataPostDao
{
  /**
   * Create a DataPost record in the DataPost table.
   *
   * @param systemTime the system time of the post.
   * @param json       the data json
   */
  void createDataPost(long systemTime, String json);

  /**
   * Delete the data post with the specified ID from the DataPost table.
   *
   * @param postId the id of the post to delete.
   */
  void deleteDataPost(long postId);

  /**
   * Read the data json of all data posts from the DataPost table ordered by ascending ID.
   *
   * @return the read data post json
   */
  List<String> readDataPosts();
}
