/*
 * Models an enumeration type as an ordered list of enums whose actual values follow an
 * auto-assignment rule. An explicit value is used as given, a first enum without one gets 0, and
 * each later enum without one gets the previous actual value plus one. getEnumActualValue
 * recomputes this by walking the list from the start, so every value depends on list order.
 * addEnum appends an enum and then resolves it, undoing the append if that fails; removeEnum
 * removes an enum and then rechecks the whole list, putting the enum back if the check fails.
 * validate forbids enums on a derived type, and requires a builtin one to have at least one enum
 * with unique names and values.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.Enumeration;
import com.huawei.vrp.yang.model.YangEnum;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class EnumerationImpl extends TypeImpl implements Enumeration {

    protected String name;

    /**
     * Created on the first addEnum; null and empty both mean there are no enums, and the read
     * methods treat them alike.
     */
    private ArrayList<YangEnum> enums;

    /**
     * Only addEnum changes this, raising it to a larger resolved value; removals never lower it.
     */
    private int curHighestValue;
    
    public EnumerationImpl()
    {
    	
    }

    public EnumerationImpl(Env env, BuiltinType base, String name)
    {
        super(env, base, name);
    }

    public EnumerationImpl(Env env, BuiltinType base)
    {
        super(env, base);
    }

    @Override
    public Integer getEnumActualValue(String EnumName)
    {
        // Example: a (no value), b (value 5), c (no value) resolve to a=0, b=5, c=6.
        int curHighValue = 0;
		
        if (null == EnumName || null == enums 
				|| 0 == enums.size()) {
            return null;
        }

        for (int i = 0; i < enums.size(); i++) {
            YangEnum eTemp = enums.get(i);
            if (null == eTemp) {
                continue;
            }

            if (true == eTemp.hasValue()) {
                curHighValue = eTemp.getValue();
            } else {
                if (0 == i) {
                    curHighValue = 0;
                } else {
                    // Auto-incrementing past Integer.MAX_VALUE would overflow, so null is
                    // returned; any enum after such a point cannot be resolved.
                    if(Integer.MAX_VALUE == curHighValue){
                    	return null;
                    }
                    curHighValue++;
                }
            }
            
            // Names are compared with equals, so the lookup is case-sensitive and the first match
            // wins.
            if (eTemp.getName().equals(EnumName)) {
                return new Integer(curHighValue);
            }
        }

        return null;
    }

    @Override
    public boolean addEnum(YangEnum en)
    {
        Integer actualValue = null;
        boolean flag = false;
		
        // The name is the lookup key, so an enum without one is refused.
        if (null == en || null == en.getName()) {
            return false;
        }

        if (null == enums) {
            enums = new ArrayList<YangEnum>(1);
        }
		///The name of an enum must be unique to guarantee that there are no conflicting enum names
        for (int i = 0; i < enums.size(); i++) {
            YangEnum eTemp = enums.get(i);
            if (null != eTemp && eTemp.getName().equals(en.getName())) {
                return false;
            }
        }
       // The enum must be in the list before getEnumActualValue can resolve it. Equal values are
       // not checked here; checkEnumValidate does that.
       flag = enums.add(en);
        if(false == flag){
        	return false;
        }
       
        actualValue = getEnumActualValue(en.getName());
        if(null == actualValue){
        	// If no value can be computed, for example on overflow, the append is undone and the
        	// list is left as it was.
        	enums.remove(en);
        	return false;
        }else if(actualValue > curHighestValue){
        	curHighestValue = actualValue;
        }
        
        return flag;
    }

    @Override
    public int getEnumsNumber()
    {
        if (null == enums) {
            return 0;
        } else {
            return enums.size();
        }
    }

    @Override
    public YangEnum getEnum(int index)
    {
        if (null == enums || index >= enums.size()) {
            return null;
        } else {
            return enums.get(index);
        }
    }

    @Override
    public YangEnum getEnum(String enumName)
    {
        if (null == enums || 0 == enums.size()) {
            return null;
        }

        for (int i = 0; i < enums.size(); i++) {
            YangEnum eTemp = enums.get(i);
            if (eTemp.getName().equals(enumName)) {
                return eTemp;
            }
        }

        return null;
    }

    @Override
    public YangEnum removeEnum(String enumName)
    {

        boolean flag = false;
        int i = 0;
        if (null == enums || 0 == enums.size()) {
            return null;
        }

        // The index of the first matching name goes to removeEnum(int), so removal by name gets
        // the same rollback.
        for (i = 0; i < enums.size(); i++) {
            YangEnum eTemp = enums.get(i);
            if (eTemp.getName().equals(enumName)) {
                flag = true;
                break;
            }
        }
        if (true == flag) {
            return removeEnum(i);
        }
        return null;
    }

    @Override
    public YangEnum removeEnum(int index)
    {

        boolean flag = false;
        YangEnum en = null;
        if (null == enums || index >= enums.size()) {
            return null;
        }
        // Removing an enum can shift the auto values of the enums after it. Example: a=5, b (no
        // value, 6), c=0. Removing a makes b resolve to 0, which clashes with c.
        en = enums.remove(index);

        flag = checkEnumValidate();

        if (false == flag) {
            // When the check fails, the enum is put back at its old index and null is returned, so
            // the list order is kept.
            enums.add(index, en);
            return null;
        }
        return en;
    }

    @Override
    public int getEnumIndex(String enumName)
    {
        if (null == enums || 0 == enums.size()) {
            return -1;
        }
        for (int i = 0; i < enums.size(); i++) {
            YangEnum eTemp = enums.get(i);
            if (eTemp.getName().equals(enumName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares each enum with every earlier one and fails on an equal name, an equal actual value
     * or a value that cannot be resolved. Lists with zero or one enum pass.
     */
    private boolean checkEnumValidate(){
        if(null == enums || 1 >= enums.size()){
        	return true;
        }
        Integer integer_en = null;
        Integer integer_before = null;

      	for(int i = 1;i< enums.size();i++){
      		integer_en = getEnumActualValue(enums.get(i).getName());
      		if(null == integer_en){
                 return false;
             }
      		for(int ii = 0;ii < i ;ii++){
      			integer_before = getEnumActualValue(enums.get(ii).getName());
          		if(null == integer_before ||enums.get(i).getName().equals(enums.get(ii).getName())
          				||integer_en.intValue() == integer_before.intValue()){
          			return false;
          		}
      			
      		}
      	}
    	return true;
    	
   }
/*
 * derived（派生语句）、enumeration类型必须包含至少包含一个枚举项
	每个枚举的名字都必须唯一。这保证任何enumeration中没有名字冲突
	一个枚举的实际值（要么是显示指定值，要么通过自动赋值规则赋值）必须是唯一的
 */
    @Override
    public Validator validate()
    {
        Validator validator = new Validator();

        // A derived (restricted) enumeration may not list enums of its own; only a builtin one is
        // checked for count and uniqueness.
        if (isDerivedType()) {
        	if (0 != getEnumsNumber()) {
            	validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "a enumeration type can not be restricted."));
            }
        }
        else{
        	if (0 == getEnumsNumber()) {
        	validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, " a builtin-type enumeration must has at least one enum."));
            }
        	
        	if(false == checkEnumValidate()){
        		validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, " a builtin-type enumeration check Enumname or ActualValue failed."));
        	}
        }
       


        int size = getEnumsNumber();

        // Each enum's own validation is merged before the parent checks.
        for (int i = 0; i < size; i++) {
            YangEnum en = getEnum(i);
            if (null != en) {
                Validator bValidator = en.validate();
                validator.copy(bValidator);
            }
        }

        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }
}
