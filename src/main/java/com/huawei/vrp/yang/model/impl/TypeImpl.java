/*
 * Models a type statement that is either a builtin type or a reference to a typedef; in the second
 * case it keeps the typedef and the builtin base beneath it. create is the main entry point. A
 * builtin keyword is used directly, while any other name is resolved to a typedef through
 * getTypedefByFName; that typedef's builtin base selects the concrete subclass, and the result is
 * marked as derived. getBaseType walks the typedef links down to a non-derived type. The static
 * helpers search the current module, its submodules and its imports for typedefs, and validate
 * ties a type's name to its builtin or derived status.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.Import;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.FName;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * <p>
 * <code>Type</code> interface implementation.
 * </p>
 * 
 */
public class TypeImpl extends ModelElementImpl implements Type
{
    
    /**
     * Becomes true only after setDerived receives a non-null typedef; nothing sets it back to
     * false.
     */
    protected boolean isDerivedType;
    
    /**
     * Typedef this type refers to; it stays null for a builtin type.
     */
    protected Typedef derived;
    
    /**
     * Builtin base type; for a derived type, create copies this from the typedef's own type, so it
     * is the builtin under the whole typedef chain.
     */
    protected BuiltinType base;
    
    
    public TypeImpl()
    {

    }

    public TypeImpl(Env env, BuiltinType base)
    {
        setEnv(env);
        setBase(base);
        // A builtin type is named by its builtin keyword, which satisfies validate's rule that a
        // non-derived type's name equals that keyword.
        setName(base.getFieldName());
    }
    
    public TypeImpl(Env env, BuiltinType base, String name)
    {
        setEnv(env);
        setBase(base);
        setName(name);
    }

    @Override
    public boolean isDerivedType()
    {
        return isDerivedType;
    }

    @Override
    public Typedef getDerived()
    {
        return derived;
    }

    @Override
    public void setDerived(Typedef derived)
    {

        // A null typedef is ignored, leaving the type's derived state unchanged.
        if(null == derived)
        {
            return;
        }
        this.derived = derived;
        isDerivedType = true;
    }

    @Override
    public boolean checkValue(String value)
    {
        // the specific value check is implement in the sub-class TypeEnum,enum,bits,etc,,
        // this is specifically for "boolean"
        if(this.getBase() == BuiltinType.BOOLEAN)
        {
            if(null == value)
            {
                return false;
            }
            // Only the exact lowercase literals count as boolean values, so "True" or "1" are
            // rejected; every other base is accepted at this level.
            if(value.equals("true") || value.equals("false"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public Type getBaseType()
    {
        Type type = this;
        boolean IsDerivedType = isDerivedType();
        // Follows the typedef links. Example: type "a-t" refers to a typedef whose type is "b-t",
        // and "b-t" refers to a typedef whose type is uint32; the loop steps twice and returns the
        // uint32 type. The loop ends only at a type that is not derived.
        while(IsDerivedType)
        {
            type = type.getDerived().getType();
            IsDerivedType = type.isDerivedType();
        }
        return type;
    }

    @Override
    public BuiltinType getBase()
    {
        return base;
    }

    @Override
    public void setBase(BuiltinType base)
    {
        this.base = base;
    }
    
    public static Typedef GetTypedefName(Env env,String name)
    { 
        FName fname = new FName(name);
        Module module = env.getCurModule();
        ArrayList<Module> modules = null;
        Typedef typedef = null;
        Module curmodule = null;
        if (null == name)
        {
            return null;
        }
        // An unprefixed name is searched only among the current module's own typedefs by local
        // name; a prefixed name is searched in every module the prefix maps to, and the first
        // match is returned.
        if (null == fname.getPrefix())
        {
            curmodule = env.getCurModule();
            for (int i = 0; i < curmodule.getTypedefsNumber(); i++)
            {
                typedef = curmodule.getTypedef(i);
                if (typedef.getName().equals(fname.getLocalName()))
                {
                    return typedef;
                }
            }
        }
        else
        {
            
        	modules = module.getModulesByPrefix(fname.getPrefix());
            if(null == modules)
            {
                return null;
            }
            for(Module prefixModule : modules)
            {
                if(null == prefixModule)
                {
                    continue;
                }
                for (int i = 0; i < prefixModule.getTypedefsNumber(); i++)
                {
                    typedef = prefixModule.getTypedef(i);
                    if (typedef.getName().equals(fname.getLocalName()))
                    {
                        return typedef;
                    }
                }
            }
        }
        return null;
    }
    
    public static ArrayList<String> getAvailableDerivedTypes(Env env,String builtinType)
    {
        // Lists the typedef names usable for a builtin named, for example, "string". A typedef
        // matches when its type's base has that field name. Because create stores the underlying
        // builtin as the base, a typedef built on another string typedef also matches. Returns
        // null, not an empty list, when nothing matches.
        if(null == builtinType)
        {
            return null;
        }
        ArrayList<String> types = null;
        ArrayList<SubModule> sms;
        Env mEnv;
        Module m;
        Module mm;
        Typedef def = null;
        Module curModule = env.getCurModule();
        if(null == curModule)
        {
            return null;
        }
        int typedefsSize = curModule.getTypedefsNumber();
        for(int i = 0;i < typedefsSize;i++)
        {
            def = curModule.getTypedef(i);
            if(null == def)
            {
                continue;
            }
            if(null == def.getType())
            {
                continue;
            }
            if(def.getType().getBase().getFieldName().equals(builtinType))
            {
                if(null == types)
                {
                    types = new ArrayList<String>(1);
                }
                types.add(def.getName());
            }
            
        }
        // Submodules are taken from the current module's own Env rather than from the env
        // argument, and their typedef names are listed without a prefix.
        m = env.getCurModule();
        mEnv = m.getEnv(); 
        sms = mEnv.getSubModules();
        if(null != sms)
        {
            SubModule sm;
            int SubModulesSize = sms.size();
            for(int i = 0;i < SubModulesSize;i++)
            {
                sm = sms.get(i);
                if(null == sm)
                {
                    continue;
                }
                typedefsSize = sm.getTypedefsNumber();
                for(int j = 0;j < typedefsSize;j++)
                {
                    def = sm.getTypedef(j);
                    if(null == def || null == def.getType())
                    {
                        continue;
                    }
                    if(def.getType().getBase().getFieldName().equals(builtinType))
                    {
                        if(null == types)
                        {
                            types = new ArrayList<String>(1);
                        }
                        types.add(def.getName());
                    }
                    
                }
            }
        }
        int impsSize = m.getImportsNumber();
        for(int i = 0;i < impsSize;i++)
        {
            Import imp = m.getImport(i);
            if(null == imp)
            {
                continue;
            }
            mm = imp.getImportedModule();
            if(null == mm)
            {
                continue;
            }
            typedefsSize = mm.getTypedefsNumber();
            for(int j = 0;j < typedefsSize;j++)
            {
                def = mm.getTypedef(j);
                if(null == def || null == def.getType())
                {
                    continue;
                }
                if(def.getType().getBase().getFieldName().equals(builtinType))
                {
                    if(null == types)
                    {
                        types = new ArrayList<String>(1);
                    }
                    // Imported names are qualified with the import's prefix; for example, prefix
                    // "ifx" and typedef "name-t" give "ifx:name-t".
                    String typename = imp.getPrefix() + ":" + def.getName();
                    types.add(typename);
                }  
            }
            
        }
        return types;
    }
    
    @Override
    public Validator validate()
    {
        Validator v = new Validator();

        if (null == getName())
        {
            v.setIsValid(false);
            v.addMsg(new Message(this,ErrTag.ERROR,ErrorCode.COMMON_INVALIDNAME));
        }
        
        
        // A derived type must not reuse its builtin keyword, and a builtin type must be named
        // exactly by it; for example, base UINT8 named "uint8" passes only when the type is not
        // derived. base must be set whenever a name is set, since both branches read it.
        if (isDerivedType)
        {
            if (null != getName() && getName().equals(base.getFieldName()))
            {
                v.setIsValid(false);
                v.addMsg(new Message(this,ErrTag.ERROR,
                        "invalid name,derived-type's name must be not the same to builtin-type's name."));
            }
        }
        else
        {
            if (null != getName() && !getName().equals(base.getFieldName()))
            {
                v.setIsValid(false);
                v.addMsg(new Message(this,ErrTag.ERROR,"invalid builtin-type's name."));
            }
        }
        Validator s = super.validate();
        v.copy(s);
        
        return v;
    }

    // only used for derived type
    public static Typedef getTypedefByFName(Env env,FName fname)
    {
        // fname must be non-null; a missing local name yields null.
        if (null == fname.getLocalName())
        {
            return null;
        }
        Typedef def = null;
        String prefix = fname.getPrefix();
        if (null == prefix)
        {
            if (null == env.getCurModule())
            {
                return null;
            }
            // An unprefixed name is resolved as if it were written with the current module's own
            // prefix.
            prefix = env.getCurModule().getSelfPrefix();
        }
        ArrayList<Module> modules = env.getCurModule().getModulesByPrefix(prefix);
        if(null == modules)
        {
            return null;
        }
        for(Module module:modules)
        {
            if(null == module)
            {
            	continue;
            }
            if (module == env.getCurModule())
            {
                // In the current module, the lookup goes through the Env's derived-type registry,
                // where typedef containers register the typedefs they accept; other modules are
                // asked for their own typedef by local name.
                def = env.getDerivedType(fname.getLocalName());
            }
            else
            {
                def = module.getTypedef(fname.getLocalName());
            }
            if (null != def)
            {
                return def;
            }
        }
        
        return null;
    }

    public static Type create(Env env, String name)
    {
        // Builtin keywords take priority, so a name equal to a builtin keyword is never looked up
        // as a typedef.
        BuiltinType t = BuiltinType.getBuiltinType(name);
        Typedef def = null;
        Type derivedtype = null;
        boolean derivedflag = false;
        if (null == env || null == name)
        {
            return null;
        }
        if(null == t)
        {
            // An unknown name with no matching typedef makes the whole call return null.
            def  = getTypedefByFName(env,new FName(name));
            if(null == def)
            {
                return null;
            }
            derivedtype = def.getType();
            // The subclass is chosen by the typedef's underlying builtin. For example, a typedef
            // of an enumeration yields an EnumerationImpl named by the reference itself, such as
            // "ifx:color-t".
            t = derivedtype.getBase();
            derivedflag = true;
        }
        Type type = null;
        switch (t)
        {
            case BITS:
                type = new BitsImpl(env, t, name);
                break;
            case ENUMERATION:
                type = new EnumerationImpl(env, t, name);
                break;
            case INT8:
            case INT16:
            case INT32:
            case INT64:
            case UINT8:
            case UINT16:
            case UINT32:
            case UINT64:
                type = new YangIntegerImpl(env, t, name);
                break;
            case STRING:
                type = new YangStringImpl(env, t, name);
                break;
            case BINARY:
                type = new BinaryImpl(env, t, name);
                break;
            case LEAFREF:
                type = new LeafRefImpl(env, t, name);
                break;
            case INSTANCEIDENTIFIER:
                type = new InstanceIdentifierImpl(env, t, name);
                break;
            case UNION:
                type = new UnionImpl(env, t, name);
                break;
            case IDENTITYREF:
                type = new IdentityRefImpl(env, t, name);
                break;
            case DECIMAL64:
                type = new Decimal64Impl(env, t, name);
                break;
            default:
                // Builtins without a dedicated class, such as boolean or empty, use this class
                // directly.
                type = new TypeImpl(env, t, name);
                break;
        }
        if(derivedflag)
        {
            // The type is marked as derived only after construction, because the subclass
            // constructors take just env, base and name.
            type.setDerived(def);
        }
        return type;
    }

    @Override
    public void update()
    {

    }

    @Override
    public boolean checkName(String name)
    {
        // Accepts any name; the rule tying a type's name to its builtin or derived status is
        // enforced in validate instead.
        return true;
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.TYPE.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword)
    {
        //Nothing to do
        return true;
    }
    
}
