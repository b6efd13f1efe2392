/*
 * Writes string values under string keys and reads them back by key.
 */
package com.fendaria.cgm.database;

public interface KeyValueDao
{
  void createOrUpdateKeyValue(String key, String value);

  String readKeyValue(String key);
}
