package com.fendaria.platform_database.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.fendaria.cgm.model.DatabaseColumn;
import com.fendaria.cgm.model.DatabasePrimaryKey;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.model.enums.MeterEntryType;
import com.fendaria.cgm.model.enums.SessionLogType;
import com.fendaria.cgm.model.enums.TechSupportActivityType;
import com.fendaria.cgm.model.enums.UserEventSubType;
import com.fendaria.cgm.model.enums.UserEventType;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Class that handles converting record objects with @DatabaseColumn fields into ContentValue objects that can be
 * inserted into a SQLiteDatabase object, and back again to Java objects.
 */
public class DatabaseRecordTransformer
{
  /**
   * Static caches for efficiently analyzing java types and converting them to and from a format understood by SQLite.
   */
  private static HashMap<Class, List<Field>> cachedColumnFields = new HashMap<Class, List<Field>>();
  /**
   * Per-Field flag, filled lazily; a field is stored as a key only when a DatabasePrimaryKey
   * annotation is present. None of these maps is synchronized, so concurrent first use of a class
   * can race on a plain HashMap.
   */
  private static HashMap<Field, Boolean> cachedPrimaryKeys = new HashMap<Field, Boolean>();
  private static HashMap<Field, String> cachedColumnNames = new HashMap<Field, String>();
  /**
   * Keyed by record class; holds the parameterless constructor already made accessible, so later
   * instantiations skip the reflective search.
   */
  private static HashMap<Class, Constructor> cachedConstructors = new HashMap<Class, Constructor>();

  /**
   * Method that allows for conversion of a record object to a ContentValues object that can be inserted into a
   * SQLiteDatabase object.
   * @param object to serialized.
   * @return ContentValues that represents the input object.
   */
  public static ContentValues contentValuesFromObject(Object object)
  {
    try
    {
      ContentValues values = new ContentValues();
      for (Field field : getColumnFields(object.getClass()))
      {
        values = putFieldIntoValues(field, object, values);
      }
      return values;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Retrieves fields with the @DatabaseColumn annotation. This is done reflectively, and requires lots of processing. Should use the cache to improve runtime
   * if possible.
   * @param classToAnalyze Class to be analyzed.
   * @return List of fields that have a @DatabaseColumn annotation attached to them.
   */
  private static List<Field> getColumnFields(Class classToAnalyze)
  {
    List<Field> fields = cachedColumnFields.get(classToAnalyze);
    if (fields == null)
    {
      fields = new ArrayList<Field>();
      for (Field field : classToAnalyze.getDeclaredFields())
      {
        // Only annotated fields are kept, and only those are made accessible, so private columns
        // can be read and written later. The list keeps getDeclaredFields order, which sets both
        // column order in CREATE TABLE and write order; inherited fields are not included.
        if (getColumnNameFromField(field) != null)
        {
          field.setAccessible(true);
          fields.add(field);
        }
      }
      // The list is cached per class and shared by all callers, so it must not be modified after
      // this point.
      cachedColumnFields.put(classToAnalyze, fields);
    }
    return fields;
  }

  /**
   * Gets the string name of a field. Returns null if the field does not have a @DatabaseColumn annotation attached to it.
   * @param field Field to be analyzed.
   * @return String that represents the database column to correspond to the input field.
   */
  private static String getColumnNameFromField(Field field)
  {
    String name = cachedColumnNames.get(field);
    if (name == null)
    {
      for (Annotation annotation : field.getAnnotations())
      {
        if (annotation.annotationType().equals(DatabaseColumn.class))
        {
          name = ((DatabaseColumn) annotation).value();
          break;
        }
      }
      if (name == null)
      {
        // An empty string marks "looked up, no annotation" so the cache remembers negative
        // results; a null from the map means the field was never examined. This means a
        // DatabaseColumn whose value is "" is treated the same as no annotation.
        name = "";
      }
      cachedColumnNames.put(field, name);
    }
    return name.equals("") ? null : name;
  }

  /**
   * Finds and returns the default constructor for a class. The default constructor is used to create a new object when the class needs to be instantiated (such
   * as from an SQLcursor when retrieved a record from the database).
   * @param targetClass
   * @return Default constructor for a class.
   */
  private static Constructor getDefaultConstructorForClass(Class targetClass)
  {
    for (Constructor constructor : targetClass.getDeclaredConstructors())
    {
      // Any constructor with zero parameters qualifies, including a private one; it is made
      // accessible before being returned. A null return is turned into a descriptive error by
      // instantiateObjectOfClass.
      if (constructor.getGenericParameterTypes().length == 0)
      {
        constructor.setAccessible(true);
        return constructor;
      }
    }
    return null;
  }

  /**
   * Extract a value from a Cursor object.
   * @param cursor
   * @param field
   * @return A value extracted from a Cursor object. The result depends on the field's type.
   */
  private static Object getObjectFromCursorForField(Cursor cursor, Field field)
  {
    Object object = null;
    Class type = field.getType();
    // getColumnIndex gives -1 when the cursor lacks the column; the typed getters below then fail,
    // and objectFromCursor reports which field was being read.
    int columnIndex = cursor.getColumnIndex(getColumnNameFromField(field));

    // The order of these checks must match putFieldIntoValues and getSQLiteTypeFromField. The
    // specific enum types come before the generic isEnum branch because they are stored by their
    // own string or int form, not by name().
    if (type.isAssignableFrom(boolean.class))
    {
      // Booleans are stored as 0/1, so any nonzero integer reads back as true.
      object = cursor.getInt(columnIndex) != 0;
    }
    else if (type.isAssignableFrom(long.class))
    {
      object = cursor.getLong(columnIndex);
    }
    else if (type.isAssignableFrom(int.class))
    {
      object = cursor.getInt(columnIndex);
    }
    else if (type.isAssignableFrom(double.class))
    {
      object = cursor.getDouble(columnIndex);
    }
    else if (type.isAssignableFrom(Integer.class))
    {
      // A boxed Integer or Long column that holds SQL NULL reads back as 0 here, not null, because
      // the cursor getters return primitives.
      object = cursor.getInt(columnIndex);
    }
    else if (type.isAssignableFrom(Long.class))
    {
      object = cursor.getLong(columnIndex);
    }
    else if (type.isAssignableFrom(String.class))
    {
      object = cursor.getString(columnIndex);
    }
    else if (type.isAssignableFrom(UUID.class))
    {
      // A NULL text column makes fromString throw; UUID columns are expected to be populated.
      object = UUID.fromString(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(SystemTime.class))
    {
      object = new SystemTime(cursor.getLong(columnIndex));
    }
    else if (type.isAssignableFrom(TransmitterTime.class))
    {
      object = new TransmitterTime(cursor.getLong(columnIndex));
    }
    else if (type.isAssignableFrom(TransmitterId.class))
    {
      object = new TransmitterId(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(AlgorithmState.class))
    {
      // AlgorithmState is stored as its integer value (see putFieldIntoValues) and mapped back
      // through valueOf(int).
      AlgorithmState state = AlgorithmState.valueOf(cursor.getInt(columnIndex));
      object = state;
    }
    else if (type.isAssignableFrom(MeterEntryType.class))
    {
      object = MeterEntryType.fromString(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(SessionLogType.class))
    {
      object = SessionLogType.fromString(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(AlertSound.class))
    {
      object = AlertSound.fromString(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(UserEventType.class))
    {
      object = UserEventType.fromString(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(UserEventSubType.class))
    {
      object = UserEventSubType.fromString(cursor.getString(columnIndex));
    }
    else if (type.isAssignableFrom(TechSupportActivityType.class))
    {
      object = TechSupportActivityType.fromString(cursor.getString(columnIndex));
    }
    else if (type.isEnum())
    {
      // The generic path expects the constant's name(), which is what putFieldIntoValues writes
      // for enums without a specific branch.
      object = Enum.valueOf(type, cursor.getString(columnIndex));
    }

    return object;
  }

  /**
   * Get the type (e.g. text, integer) in SQLite language for the purpose of creating a table.
   * @param targetClass
   * @return String that represents the equivalent SQLite type for the targetClass.
   */
  private static String getSQLiteTypeFromField(Class targetClass)
  {
    String typeString = null;
    // Mirrors the storage form chosen in putFieldIntoValues. For example, SystemTime is written as
    // seconds (a long), so its column is INTEGER, and the string-mapped enums fall through to
    // isEnum and become TEXT.
    if (targetClass.isAssignableFrom(boolean.class))
    {
      typeString = "BOOLEAN";
    }
    else if (targetClass.isAssignableFrom(long.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isAssignableFrom(int.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isAssignableFrom(double.class))
    {
      typeString = "REAL";
    }
    else if (targetClass.isAssignableFrom(Integer.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isAssignableFrom(Long.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isAssignableFrom(String.class))
    {
      typeString = "TEXT";
    }
    else if (targetClass.isAssignableFrom(UUID.class))
    {
      typeString = "TEXT";
    }
    else if (targetClass.isAssignableFrom(SystemTime.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isAssignableFrom(TransmitterTime.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isAssignableFrom(TransmitterId.class))
    {
      typeString = "TEXT";
    }
    else if (targetClass.isAssignableFrom(AlgorithmState.class))
    {
      typeString = "INTEGER";
    }
    else if (targetClass.isEnum())
    {
      typeString = "TEXT";
    }
    else
    {
      String fallbackErrorMessage = "Developer error: Field of type '" + targetClass.getSimpleName() + "' had a " + DatabaseColumn.class.getSimpleName()
          + " annotation attached to it, but that type was unrecognized by " + DatabaseRecordTransformer.class.getSimpleName() + ".";
      throw new RuntimeException(fallbackErrorMessage);
    }

    return typeString;
  }

  /**
   * Gets a string that represents how to create the table for a record class.
   * @param targetClass Specified class to use when creating a string.
   * @return String that represents how to create the table for a record class.
   */
  public static String getSetupStringForClassType(Class targetClass)
  {
    StringBuilder createTableStringBuilder = new StringBuilder();

    // The table name is the class's simple name, so two record classes with the same simple name
    // in different packages share one table.
    createTableStringBuilder.append("CREATE TABLE IF NOT EXISTS " + targetClass.getSimpleName());
    createTableStringBuilder.append("(");
    List<Field> fields = getColumnFields(targetClass);
    for (Field field : fields)
    {
      String columnName = getColumnNameFromField(field);
      if (columnName != null)
      {
        createTableStringBuilder.append(columnName + " " + getSQLiteTypeFromField(field.getType()));
        if (isFieldPrimaryKey(field))
        {
          createTableStringBuilder.append(" PRIMARY KEY");
          // AUTOINCREMENT is added only for a primary key column literally named "record_id".
          // Other primary keys keep plain PRIMARY KEY semantics.
          if (columnName.equals("record_id"))
          {
            createTableStringBuilder.append(" AUTOINCREMENT");
          }
        }
        // The separator is skipped only after the last field in the list. The comparison uses
        // Field.equals, which is exact for declared fields of one class.
        if (!field.equals(fields.get(fields.size() - 1)))
        {
          createTableStringBuilder.append(", ");
        }
      }
    }
    createTableStringBuilder.append(")");

    return createTableStringBuilder.toString();
  }

  /**
   * Use the interior constructor cache to instantiate an object of the specified class.
   * @param targetClass
   * @return Object of the specified class instantiated with the default constructor for that class.
   */
  private static Object instantiateObjectOfClass(Class targetClass)
  {
    try
    {
      // The first call per class searches for and caches the constructor. A class without one
      // fails every time, since nothing is cached for it.
      if (cachedConstructors.get(targetClass) == null)
      {
        Constructor constructor = getDefaultConstructorForClass(targetClass);
        if (constructor == null)
        {
          throw new RuntimeException(DatabaseRecordTransformer.class.getSimpleName() + " could not instantiate an object of class " + targetClass.getSimpleName()
              + " because it had no default (parameterless) constructor.");
        }
        cachedConstructors.put(targetClass, constructor);
      }
      return cachedConstructors.get(targetClass).newInstance();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Determines if a field is a primary key in the database.
   * @param field
   * @return True if the field provided is a primary key in the database, false otherwise.
   */
  private static boolean isFieldPrimaryKey(Field field)
  {
    if (cachedPrimaryKeys.get(field) == null)
    {
      boolean isPrimaryKey = false;
      for (Annotation annotation : field.getAnnotations())
      {
        // This does not stop at the first match. The result only depends on whether a
        // DatabasePrimaryKey annotation is present.
        if (annotation.annotationType().equals(DatabasePrimaryKey.class))
        {
          isPrimaryKey = true;
        }
      }
      cachedPrimaryKeys.put(field, isPrimaryKey);
    }
    return cachedPrimaryKeys.get(field);
  }

  /**
   * Deserialize an object from an SQLite cursor.
   * @param cursor SQLite cursor element to pull values from database.
   * @param targetClass Class type that should be turned into an object.
   * @return Object of class type targetClass.
   */
  public static Object objectFromCursor(Cursor cursor, Class targetClass)
  {
    try
    {
      Object object = instantiateObjectOfClass(targetClass);
      for (Field field : getColumnFields(targetClass))
      {
        try
        {
          // A read failure for a single field aborts the whole record. The field name is wrapped
          // in the message so a bad column can be found.
          field.set(object, getObjectFromCursorForField(cursor, field));
        }
        catch (Throwable throwable)
        {
          throw new RuntimeException("Field = " + field.getName(), throwable);
        }
      }
      return object;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  /**
   * Replaces fields that have a @DatabaseColumn annotation attached to them with a database entry in a ContentValues object.
   * @param field The field whose contents we want to place into ContentValues.
   * @param object The parent object that the field belongs to.
   * @param values The ContentValues object to add the field to.
   * @return The values object appended with an entry for the value held in field "field".
   */
  private static ContentValues putFieldIntoValues(Field field, Object object, ContentValues values) 
  {
    try
    {
      // Null fields are left out entirely rather than written as SQL NULL. On insert the column
      // takes its default, and on update it keeps its old value. This is also why an unset
      // record_id lets AUTOINCREMENT assign one.
      if (field.get(object) != null)
      {
        Class type = field.getType();
        String targetColumn = getColumnNameFromField(field);
  
        if (type.isAssignableFrom(boolean.class))
        {
          values.put(targetColumn, field.getBoolean(object));
        }
        else if (type.isAssignableFrom(long.class))
        {
          values.put(targetColumn, field.getLong(object));
        }
        else if (type.isAssignableFrom(int.class))
        {
          values.put(targetColumn, field.getInt(object));
        }
        else if (type.isAssignableFrom(double.class))
        {
          // NaN is rejected before storing, because SQLite stores it as NULL and the value would
          // not round-trip.
          Double value = field.getDouble(object);
          if (value.isNaN())
          {
            throw new IllegalArgumentException("NaN is not supported by the database");
          }
          values.put(targetColumn, value);
        }
        else if (type.isAssignableFrom(Integer.class))
        {
          values.put(targetColumn, (Integer) field.get(object));
        }
        else if (type.isAssignableFrom(Long.class))
        {
          values.put(targetColumn, (Long) field.get(object));
        }
        else if (type.isAssignableFrom(String.class))
        {
          values.put(targetColumn, (String) field.get(object));
        }
        else if (type.isAssignableFrom(UUID.class))
        {
          values.put(targetColumn, ((UUID) field.get(object)).toString());
        }
        else if (type.isAssignableFrom(SystemTime.class))
        {
          // Times are persisted as whole seconds via getTimeInSeconds and rebuilt from that long
          // in getObjectFromCursorForField, so any finer precision the objects hold is not kept.
          values.put(targetColumn, ((SystemTime) field.get(object)).getTimeInSeconds());
        }
        else if (type.isAssignableFrom(TransmitterTime.class))
        {
          values.put(targetColumn, ((TransmitterTime) field.get(object)).getTimeInSeconds());
        }
        else if (type.isAssignableFrom(TransmitterId.class))
        {
          values.put(targetColumn, ((TransmitterId) field.get(object)).toString());
        }
        else if (type.isAssignableFrom(AlgorithmState.class))
        {
          values.put(targetColumn, ((AlgorithmState) field.get(object)).getValue());
        }
        else if (type.isAssignableFrom(MeterEntryType.class))
        {
          values.put(targetColumn, ((MeterEntryType) field.get(object)).getStringifiedMeterEntryType());
        }
        else if (type.isAssignableFrom(SessionLogType.class))
        {
          values.put(targetColumn, ((SessionLogType) field.get(object)).getSessionLogType());
        }
        else if (type.isAssignableFrom(AlertSound.class))
        {
          values.put(targetColumn, ((AlertSound) field.get(object)).getAlertSoundString());
        }
        else if (type.isAssignableFrom(AlertState.class))
        {
          values.put(targetColumn, ((AlertState) field.get(object)).getAlertStateName());
        }
        else if (type.isAssignableFrom(UserEventType.class))
        {
          values.put(targetColumn, ((UserEventType) field.get(object)).getUserEventType());
        }
        else if (type.isAssignableFrom(UserEventSubType.class))
        {
          values.put(targetColumn, ((UserEventSubType) field.get(object)).getEventSubType());
        }
        else if (type.isAssignableFrom(TechSupportActivityType.class))
        {
          values.put(targetColumn, ((TechSupportActivityType) field.get(object)).getActivityType());
        }
        else if (type.isEnum())
        {
          // Any other enum is written by name(), so renaming a constant breaks reading of rows
          // that were already stored.
          values.put(targetColumn, ((Enum) field.get(object)).name());
        }
        else
        {
          String fallbackErrorMessage = "Developer error: Field '" + field.getName() + "' had a " + DatabaseColumn.class.getSimpleName()
              + " annotation attached to it, but the field's type ('" + type.getSimpleName() + "') was unrecognized by " + DatabaseRecordTransformer.class.getSimpleName()
              + ".";
          throw new RuntimeException(fallbackErrorMessage);
        }
      }
      
      return values;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}
