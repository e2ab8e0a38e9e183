/*
 * Copies one value into a target bean per call, for use as a BiConsumer over map entries. The kind
 * chosen at construction picks the source: kind 0 takes a property name with its PropertyInfo from
 * a source bean, and any other kind takes a raw key and value from a source map. Both paths follow
 * the same steps through the copier's CopySettings. The key may be renamed or dropped by
 * editFieldName, then passes the key filter, must match a writable target property, and must pass
 * the property filter. The value is then converted to the target's resolved field type, edited,
 * and set with the ignore-null, ignore-error and override flags.
 */
package app.install;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BiConsumer;

public final class BeanPropertyConsumer implements BiConsumer {
    public final int kind;
    public final PropertyCopier copier;
    public final Map targetProps;

    public BeanPropertyConsumer(PropertyCopier copier, Map targetProps, int kind) {
        this.kind = kind;
        this.copier = copier;
        this.targetProps = targetProps;
    }

    @Override
    public final void accept(Object entryKey, Object entryValue) {
        switch (this.kind) {
            case 0:
                // Copies one property from a source bean.
                String name = (String) entryKey;
                PropertyInfo sourceProp = (PropertyInfo) entryValue;
                PropertyCopier beanCopier = this.copier;
                // A null property name skips the entry, so nothing is copied for it.
                if (name != null) {
                    CopySettings options = beanCopier.options;
                    // Readability and writability both depend on transientSupport, so transient
                    // fields count only when that option allows.
                    if (sourceProp.isReadable(options.transientSupport)) {
                        // A null result from editFieldName drops the property, so editFieldName
                        // can act as a filter as well as a renamer.
                        String editFieldName = options.editFieldName(name);
                        if (editFieldName != null && options.testKeyFilter(editFieldName)) {
                            PropertyInfo targetProp = options.findPropDesc(this.targetProps, editFieldName);
                            if (targetProp != null && targetProp.isWritable(options.transientSupport)) {
                                // The value is read from the source bean only after all name
                                // checks pass, so filtered-out properties are never read.
                                Object value = sourceProp.getValue(beanCopier.source);
                                if (options.testPropertyFilter(sourceProp.field, value)) {
                                    // Helpers.actualType resolves the target property's declared
                                    // type against targetType before conversion, so the converter
                                    // is given the resolved type rather than the raw declaration.
                                    Object convertField = options.convertField(Helpers.actualType(beanCopier.targetType, targetProp.getFieldType()), value);
                                    Object editFieldValue = options.editFieldValue(editFieldName, convertField);
                                    boolean ignoreNullValue = options.ignoreNullValue;
                                    boolean ignoreError = options.ignoreError;
                                    boolean override = options.override;
                                    targetProp.setValue(beanCopier.target, editFieldValue, ignoreNullValue, ignoreError, override);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                beanCopier.getClass();
                return;
            default:
                // Copies one entry from a source map.
                PropertyCopier mapCopier = this.copier;
                mapCopier.getClass();
                if (entryKey != null) {
                    // Keys of any type are matched through toString, so a key of 42 looks for a
                    // property named "42".
                    String key = entryKey.toString();
                    CopySettings mapOptions = mapCopier.options;
                    String fieldName = mapOptions.editFieldName(key);
                    if (fieldName != null && mapOptions.testKeyFilter(fieldName)) {
                        PropertyInfo prop = mapOptions.findPropDesc(this.targetProps, fieldName);
                        // An entry with no matching target property, or one that cannot be
                        // written, is dropped quietly.
                        if (prop == null || !prop.isWritable(mapOptions.transientSupport)) {
                            return;
                        }
                        Field field = prop.field;
                        String propName = field.getName();
                        if (mapOptions.testPropertyFilter(field, entryValue)) {
                            // Unlike the bean branch, editFieldValue here gets the target field's
                            // own name, not the edited key.
                            Object fieldValue = mapOptions.editFieldValue(propName, mapOptions.convertField(Helpers.actualType(mapCopier.targetType, prop.getFieldType()), entryValue));
                            boolean ignoreNull = mapOptions.ignoreNullValue;
                            boolean ignoreErrors = mapOptions.ignoreError;
                            boolean overrideValue = mapOptions.override;
                            prop.setValue(mapCopier.target, fieldValue, ignoreNull, ignoreErrors, overrideValue);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
