// Stands in for Firestore's object mapping: model objects (public fields, getters/setters,
// Kotlin properties) to document values and back. A property's field name is its
// com.google.firebase.database.PropertyName if it has one, else the Kotlin property / Java field
// name. Stored values are String, Boolean, Long, Double, Timestamp, GeoPoint, null, List and Map.
// Not part of the Firestore API.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.firebase.database.PropertyName;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Mapper {
    private static final Map<Class<?>, Map<String, Prop>> PROPS = new ConcurrentHashMap<>();

    private static final class Prop {
        final String own;   // the Kotlin property or Java field name
        String annotated;   // its PropertyName, if any
        Field field;
        Method getter, setter;

        Prop(String own) {
            this.own = own;
        }

        Object get(Object o) throws ReflectiveOperationException {
            return getter != null ? getter.invoke(o) : field.get(o);
        }

        Type type() {
            return setter != null ? setter.getGenericParameterTypes()[0] : field.getGenericType();
        }

        void set(Object o, Object v) throws ReflectiveOperationException {
            if (setter != null) setter.invoke(o, v);
            else field.set(o, v);
        }
    }

    /** A model object or map as document data. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toDocument(Object data) {
        Object v = toStore(data);
        if (!(v instanceof Map)) throw new IllegalArgumentException("Document data must be a map or an object: " + data);
        return (Map<String, Object>) v;
    }

    /** Any value the app passes as a stored value. */
    static Object toStore(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp || v instanceof GeoPoint) return v;
        // Short and Byte are stored as Long here; the library refuses to serialize those number
        // types.
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof FieldValue) return Timestamp.now();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Map keys must be strings: " + e.getKey());
                out.put((String) e.getKey(), toStore(e.getValue()));
            }
            return out;
        }
        // Any Collection, such as a Set, becomes a list here; the library serializes only Lists
        // and refuses other collections.
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) v) out.add(toStore(o));
            return out;
        }
        Class<?> c = v.getClass();
        String name = c.getName();
        if (c.isArray() || name.startsWith("java.") || name.startsWith("android.") || name.startsWith("kotlin.")) {
            throw new IllegalArgumentException("Cannot store a value of type " + name);
        }
        // A class with no properties becomes an empty map here; the library throws
        // IllegalArgumentException for it.
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Prop> e : props(c).entrySet()) {
                Prop p = e.getValue();
                if (p.getter != null || p.field != null) out.put(e.getKey(), toStore(p.get(v)));
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not serialize " + name, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + name, e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return (T) convert(data, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Type type) {
        Class<?> c = raw(type);
        if (v == null) return null;
        if (c == Object.class) return Store.copy(v);
        if (c == String.class) {
            // Numbers and booleans turn into strings here; the library fails to convert anything
            // but a String.
            if (v instanceof String || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
        } else if (c == boolean.class || c == Boolean.class) {
            if (v instanceof Boolean) return v;
        } else if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            // A String is parsed as a number here, where the library fails; a non-numeric string
            // throws NumberFormatException.
            Number n = v instanceof Number ? (Number) v : v instanceof String ? Double.valueOf((String) v) : null;
            if (n != null) {
                // Narrowing is silent: a stored 3000000000 becomes -1294967296 as an int, where
                // the library reports the value out of range.
                if (c == int.class || c == Integer.class) return n.intValue();
                if (c == long.class || c == Long.class) return n.longValue();
                if (c == double.class || c == Double.class || c == Number.class) return n.doubleValue();
                if (c == float.class || c == Float.class) return n.floatValue();
                // Short targets are filled here; the library refuses to deserialize to short.
                if (c == short.class || c == Short.class) return n.shortValue();
            }
        } else if (c == Timestamp.class) {
            if (v instanceof Timestamp) return v;
        } else if (c == Date.class) {
            if (v instanceof Timestamp) return ((Timestamp) v).toDate();
        } else if (c == GeoPoint.class) {
            if (v instanceof GeoPoint) return v;
        } else if (c.isEnum()) {
            if (v instanceof String) return Enum.valueOf((Class<Enum>) c, (String) v);
        } else if (Collection.class.isAssignableFrom(c)) {
            if (v instanceof List) {
                Collection<Object> out = c.isInterface() ? new ArrayList<>() : (Collection<Object>) create(c);
                for (Object o : (List<?>) v) out.add(convert(o, arg(type, 0)));
                return out;
            }
        } else if (Map.class.isAssignableFrom(c)) {
            if (v instanceof Map) {
                Map<String, Object> out = c.isInterface() ? new HashMap<>() : (Map<String, Object>) create(c);
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) out.put(e.getKey(), convert(e.getValue(), arg(type, 1)));
                return out;
            }
        } else if (v instanceof Map) {
            return toBean((Map<String, Object>) v, c);
        }
        throw new RuntimeException("Could not deserialize: cannot convert a value of type " + v.getClass().getName() + " to " + type);
    }

    private static Object toBean(Map<String, Object> data, Class<?> c) {
        Object o = create(c);
        Map<String, Prop> props = props(c);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Prop p = props.get(e.getKey());
            if (p == null || (p.setter == null && p.field == null)) continue;
            Object v = convert(e.getValue(), p.type());
            if (v == null && raw(p.type()).isPrimitive()) continue;
            try {
                p.set(o, v);
            } catch (InvocationTargetException ex) {
                // a Kotlin non-null property refuses a stored null: keep its default
                if (!(v == null && ex.getCause() instanceof NullPointerException)) {
                    throw new RuntimeException("Could not deserialize " + c.getName() + "." + e.getKey(), ex.getCause());
                }
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Could not deserialize " + c.getName() + "." + e.getKey(), ex);
            }
        }
        return o;
    }

    private static Object create(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize: " + c.getName() + " has no usable no-argument constructor", e);
        }
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return Object.class; // type variables and wildcards
    }

    private static Type arg(Type t, int i) {
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[i];
            if (a instanceof java.lang.reflect.WildcardType) a = ((java.lang.reflect.WildcardType) a).getUpperBounds()[0];
            return a;
        }
        return Object.class;
    }

    /** The properties of a class by field name. */
    private static Map<String, Prop> props(Class<?> c) {
        Map<String, Prop> cached = PROPS.get(c);
        if (cached != null) return cached;
        Set<String> declared = new HashSet<>();
        Map<String, String> fieldNames = new HashMap<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                declared.add(f.getName());
                // Only the com.google.firebase.database PropertyName is read; the library's
                // Firestore mapper honours com.google.firebase.firestore.PropertyName.
                PropertyName a = f.getAnnotation(PropertyName.class);
                if (a != null) fieldNames.putIfAbsent(f.getName(), a.value());
            }
        }
        Map<String, Prop> byOwn = new LinkedHashMap<>();
        for (Field f : c.getFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
            add(byOwn, f.getName(), f).field = f;
        }
        // No @Exclude, @DocumentId or @ServerTimestamp handling: every public non-static accessor
        // with a get, set or is prefix becomes a property.
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.getDeclaringClass() == Object.class) continue;
            String n = m.getName();
            int pre = n.startsWith("is") ? 2 : n.startsWith("get") || n.startsWith("set") ? 3 : 0;
            if (pre == 0 || n.length() == pre || Character.isLowerCase(n.charAt(pre))) continue;
            String own = own(n.substring(pre), pre == 2 || n.startsWith("set"), declared);
            if (m.getParameterCount() == 0 && m.getReturnType() != void.class && !n.startsWith("set")) {
                add(byOwn, own, m).getter = m;
            } else if (m.getParameterCount() == 1 && n.startsWith("set")) {
                add(byOwn, own, m).setter = m;
            }
        }
        Map<String, Prop> out = new LinkedHashMap<>();
        for (Prop p : byOwn.values()) {
            if (p.annotated == null) p.annotated = fieldNames.get(p.own);
            String name = p.annotated == null ? p.own : p.annotated;
            out.putIfAbsent(name, p);
        }
        PROPS.put(c, out);
        return out;
    }

    private static Prop add(Map<String, Prop> byOwn, String own, AccessibleObject member) {
        member.setAccessible(true);
        Prop p = byOwn.computeIfAbsent(own, Prop::new);
        PropertyName a = member.getAnnotation(PropertyName.class);
        if (a != null) p.annotated = a.value();
        return p;
    }

    /** The property name behind an accessor suffix: the backing field's name when there is one. */
    private static String own(String suffix, boolean isPrefixed, Set<String> declared) {
        String lower = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
        if (declared.contains(lower)) return lower;
        if (declared.contains(suffix)) return suffix;
        if (isPrefixed && declared.contains("is" + suffix)) return "is" + suffix;
        // Without a backing field, getURL yields "URL" here, whereas the library lowercases every
        // leading capital and gives "url".
        return suffix.length() > 1 && Character.isUpperCase(suffix.charAt(1)) ? suffix : lower;
    }
}
