// Stand-in for androidx.work (Data): the key-value input and output of a worker.
package androidx.work;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Data {

    public static final Data EMPTY = new Data.Builder().build();
    public static final int MAX_DATA_BYTES = 10 * 1024;

    private final Map<String, Object> mValues;

    Data(Map<String, ?> values) {
        mValues = new HashMap<>(values);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public byte getByte(String key, byte defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Byte ? (Byte) value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public float getFloat(String key, float defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Float ? (Float) value : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Double ? (Double) value : defaultValue;
    }

    public String[] getStringArray(String key) {
        Object value = mValues.get(key);
        return value instanceof String[] ? ((String[]) value).clone() : null;
    }

    public int[] getIntArray(String key) {
        Object value = mValues.get(key);
        return value instanceof int[] ? ((int[]) value).clone() : null;
    }

    public long[] getLongArray(String key) {
        Object value = mValues.get(key);
        return value instanceof long[] ? ((long[]) value).clone() : null;
    }

    public boolean[] getBooleanArray(String key) {
        Object value = mValues.get(key);
        return value instanceof boolean[] ? ((boolean[]) value).clone() : null;
    }

    public <T> boolean hasKeyWithValueOfType(String key, Class<T> klass) {
        Object value = mValues.get(key);
        return value != null && klass.isAssignableFrom(value.getClass());
    }

    public Map<String, Object> getKeyValueMap() {
        return Collections.unmodifiableMap(mValues);
    }

    public int size() {
        return mValues.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Data)) {
            return false;
        }
        Map<String, Object> other = ((Data) o).mValues;
        if (!mValues.keySet().equals(other.keySet())) {
            return false;
        }
        for (String key : mValues.keySet()) {
            Object a = mValues.get(key);
            Object b = other.get(key);
            if (a == null ? b != null : !(a == b || a.equals(b) || Arrays.deepEquals(new Object[] {a}, new Object[] {b}))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 31 * mValues.keySet().hashCode();
    }

    @Override
    public String toString() {
        return "Data " + mValues;
    }

    public static final class Builder {

        private final Map<String, Object> mValues = new HashMap<>();

        public Builder putBoolean(String key, boolean value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putBooleanArray(String key, boolean[] value) {
            mValues.put(key, value == null ? null : value.clone());
            return this;
        }

        public Builder putByte(String key, byte value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putIntArray(String key, int[] value) {
            mValues.put(key, value == null ? null : value.clone());
            return this;
        }

        public Builder putLong(String key, long value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putLongArray(String key, long[] value) {
            mValues.put(key, value == null ? null : value.clone());
            return this;
        }

        public Builder putFloat(String key, float value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putDouble(String key, double value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putString(String key, String value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putStringArray(String key, String[] value) {
            mValues.put(key, value == null ? null : value.clone());
            return this;
        }

        public Builder putAll(Data data) {
            mValues.putAll(data.mValues);
            return this;
        }

        public Builder putAll(Map<String, Object> values) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /** Takes a boolean, byte, int, long, float, double, String, an array of these, or null. */
        public Builder put(String key, Object value) {
            if (value == null || value instanceof Boolean || value instanceof Byte || value instanceof Integer
                    || value instanceof Long || value instanceof Float || value instanceof Double || value instanceof String
                    || value instanceof String[] || value instanceof int[] || value instanceof long[] || value instanceof boolean[]
                    || value instanceof byte[] || value instanceof float[] || value instanceof double[]) {
                mValues.put(key, value);
            } else if (value instanceof Integer[] || value instanceof Long[] || value instanceof Boolean[]) {
                // The stub stores an Integer[], Long[] or Boolean[] as given, so a later
                // getIntArray, getLongArray or getBooleanArray finds no primitive array and gives
                // null. The library turns such arrays into the form its getters read back.
                mValues.put(key, value);
            } else {
                throw new IllegalArgumentException("Key " + key + " has invalid type " + value.getClass());
            }
            return this;
        }

        public Data build() {
            // The stub builds without checking MAX_DATA_BYTES. The library's build throws
            // IllegalStateException when the serialized data is larger than that.
            return new Data(mValues);
        }
    }
}
