/*
 * Stand-in for the maker's framework class com.ai.abc.util.ModelMemberUtil, which no registry
 * serves: removes members from a business object's collections by reflection.
 */
package com.ai.abc.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public class ModelMemberUtil {

    /**
     * Removes from every collection field of mainObj the members of class memberClassName whose
     * field idFieldName equals id. The collections are changed in place, and mainObj is returned.
     */
    public static Object deleteMember(Object mainObj, String memberClassName, String idFieldName, Object id)
            throws Exception {
        Class<?> memberClass = Class.forName(memberClassName);
        for (Class<?> type = mainObj.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Collection.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                Collection<?> members = (Collection<?>) field.get(mainObj);
                if (members == null) {
                    continue;
                }
                for (Iterator<?> it = members.iterator(); it.hasNext(); ) {
                    Object member = it.next();
                    if (memberClass.isInstance(member) && Objects.equals(fieldValue(member, idFieldName), id)) {
                        it.remove();
                    }
                }
            }
        }
        return mainObj;
    }

    private static Object fieldValue(Object obj, String fieldName) throws Exception {
        for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
