package com.huawei.vrp.yang.model;

/**
 *   内置类型枚举
 *   该枚举类定义了YANG的内置类型
 */
public enum BuiltinType
{

    /** binary */
    BINARY("binary"),
    /** bits */
    BITS("bits"),
    /** boolean */
    BOOLEAN("boolean"),
    /** decimal64 */
    DECIMAL64("decimal64"),
    /** empty */
    EMPTY("empty"),
    /** enumeration */
    ENUMERATION("enumeration"),
    /** identityref */
    IDENTITYREF("identityref"),
    /** instance-identifier */
    INSTANCEIDENTIFIER("instance-identifier"),
    /** int8 */
    INT8("int8"),
    /** int16 */
    INT16("int16"),
    /** int32 */
    INT32("int32"),
    /** int64 */
    INT64("int64"),
    /** leafref */
    LEAFREF("leafref"),
    /** string */
    STRING("string"),
    /** uint8 */
    UINT8("uint8"),
    /** uint16 */
    UINT16("uint16"),
    /** uint32 */
    UINT32("uint32"),
    /** uint64 */
    UINT64("uint64"),
    /** union */
    UNION("union");

    /**
     * The YANG name of the type, e.g. "uint8".
     */
    private String fieldName;

    BuiltinType(String fieldName)
    {
        this.fieldName = fieldName;
    }

    /** 获取内置类型的YANG名字
     * @return   String
     */
    public String getFieldName()
    {
        return fieldName;
    }

    /** 根据YANG名字获取对应的BuiltinType
     * @param fieldName    YANG类型名字
     * @return BuiltinType，非内置类型时返回null
     */
    public static BuiltinType getBuiltinType(String fieldName)
    {
        // Matching is exact and case-sensitive. Null or any other name, such as a typedef name,
        // yields null.
        for (BuiltinType type : values())
        {
            if (type.fieldName.equals(fieldName))
            {
                return type;
            }
        }
        return null;
    }

}
