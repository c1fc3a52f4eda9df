/*
 * Turns a YANG statement keyword and its argument into the matching model element object, so that
 * a model can be built one statement at a time. The single static method first checks the keyword
 * against the standard YANG keyword set, then against extension keywords, and picks an
 * implementation class. Most classes take the environment and argument in their constructor, while
 * a few are built through static factory methods. After construction it fills in the environment
 * and the name only where the new element left them null. Unknown keywords raise a ModelException
 * whose severity depends on whether the word is a known YANG keyword.
 */
package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.impl.ActionImpl;
import com.huawei.vrp.yang.model.impl.ArgumentImpl;
import com.huawei.vrp.yang.model.impl.AugmentImpl;
import com.huawei.vrp.yang.model.impl.BelongsToImpl;
import com.huawei.vrp.yang.model.impl.BitImpl;
import com.huawei.vrp.yang.model.impl.DeviateImpl;
import com.huawei.vrp.yang.model.impl.DeviationImpl;
import com.huawei.vrp.yang.model.impl.ExtensionImpl;
import com.huawei.vrp.yang.model.impl.FeatureImpl;
import com.huawei.vrp.yang.model.impl.GroupingImpl;
import com.huawei.vrp.yang.model.impl.IdentityImpl;
import com.huawei.vrp.yang.model.impl.ImportImpl;
import com.huawei.vrp.yang.model.impl.IncludeImpl;
import com.huawei.vrp.yang.model.impl.InputImpl;
import com.huawei.vrp.yang.model.impl.MainModuleImpl;
import com.huawei.vrp.yang.model.impl.MustImpl;
import com.huawei.vrp.yang.model.impl.NodeImpl;
import com.huawei.vrp.yang.model.impl.NotificationImpl;
import com.huawei.vrp.yang.model.impl.OutputImpl;
import com.huawei.vrp.yang.model.impl.PatternImpl;
import com.huawei.vrp.yang.model.impl.RefineImpl;
import com.huawei.vrp.yang.model.impl.RevisionImpl;
import com.huawei.vrp.yang.model.impl.RpcImpl;
import com.huawei.vrp.yang.model.impl.SimpleElementImpl;
import com.huawei.vrp.yang.model.impl.SubModuleImpl;
import com.huawei.vrp.yang.model.impl.TypeImpl;
import com.huawei.vrp.yang.model.impl.TypedefImpl;
import com.huawei.vrp.yang.model.impl.UsesImpl;
import com.huawei.vrp.yang.model.impl.WhenImpl;
import com.huawei.vrp.yang.model.impl.YangEnumImpl;
import com.huawei.vrp.yang.model.impl.YangLengthImpl;
import com.huawei.vrp.yang.model.impl.YangRangeImpl;
import com.huawei.vrp.yang.model.impl.YangUnknownImpl;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;

/**
 *   模型工厂
 *
 */

public class ModelFactory
{

    /**
     * 根据关键字获取ModelElement实例的方法
     * @param env    环境
     * @param keyword keyword
     * @param name  name
     * @return    模型元素实例，keyword为null时返回null
     * @throws ModelException          关键字不支持或非法
     * @throws IllegalAccessException  异常
     * @throws InstantiationException  异常
     */
    public static ModelElement getModelInstance(Env env, String keyword, String name)
            throws InstantiationException, IllegalAccessException, ModelException
    {
        // A null keyword yields null before any lookup, so callers must handle a null result. A
        // null name is allowed and only skips the name fallback at the end.
        if (null == keyword)
        {
            return null;
        }

        // Every branch below either assigns m or throws, so m stays null afterwards only when a
        // static factory method returned null.
        ModelElement m = null;

        // Standard keywords are tested before extension keywords, so a string that passes both
        // tests is built as a standard element and never as an unknown extension.
        if (YangKeyword.isKeyword(keyword))
        {
            // The string is mapped once to its keyword constant, and each branch compares
            // constants by identity. A keyword that gains no branch here falls through to the
            // unsupported-keyword warning.
            YangKeyword yangKeyword = YangKeyword.getYangKeyword(keyword);
            if (yangKeyword == YangKeyword.MODULE)
            {
                m = new MainModuleImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.SUBMODULE)
            {
                m = new SubModuleImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.BELONGSTO)
            {
                m = new BelongsToImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.ARGUMENT)
            {
                m = new ArgumentImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.IMPORT)
            {
                m = new ImportImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.INCLUDE)
            {
                m = new IncludeImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.AUGMENT)
            {
                m = new AugmentImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.USES)
            {
                m = new UsesImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.GROUPING)
            {
                m = new GroupingImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.TYPEDEF)
            {
                m = new TypedefImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.TYPE)
            {
                // Type goes through a static factory instead of a constructor. Unlike a
                // constructor's result, its return value can be null, and the null check after the
                // branches catches that case.
                m = TypeImpl.create(env, name);
            }
            else if (yangKeyword == YangKeyword.BIT)
            {
                m = new BitImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.ENUM)
            {
                m = new YangEnumImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.PATTERN)
            {
                m = new PatternImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.REVISION)
            {
                m = new RevisionImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.EXTENSION)
            {
                m = new ExtensionImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.FEATURE)
            {
                m = new FeatureImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.IDENTITY)
            {
                m = new IdentityImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.NOTIFICATION)
            {
                m = new NotificationImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.RPC)
            {
                m = new RpcImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.ACTION)
            {
                m = new ActionImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.INPUT)
            {
                // Input and output constructors take no name, so a supplied name is applied by the
                // fallback at the end. For example, keyword "input" with name "x" ends in
                // setName("x") if the new element reports a null name.
                m = new InputImpl(env);
            }
            else if (yangKeyword == YangKeyword.OUTPUT)
            {
                m = new OutputImpl(env);
            }
            else if (yangKeyword == YangKeyword.RANGE)
            {
                // Range and length also come from static factories, whose result can be null just
                // like the type factory's.
                m = YangRangeImpl.newInstance(env, name);
            }
            else if (yangKeyword == YangKeyword.LENGTH)
            {
                m = YangLengthImpl.newInstance(env, name);
            }
            else if (yangKeyword == YangKeyword.CONTAINER
                    || yangKeyword == YangKeyword.CASE
                    || yangKeyword == YangKeyword.CHOICE
                    || yangKeyword == YangKeyword.LEAF
                    || yangKeyword == YangKeyword.LEAFLIST
                    || yangKeyword == YangKeyword.LIST
                    || yangKeyword == YangKeyword.ANYXML
                    || yangKeyword == YangKeyword.ANYDATA)
            {
                // All eight data-node keywords share one factory, which receives the raw keyword
                // string rather than the constant.
                m = NodeImpl.create(env, keyword, name);
            }
            else if (yangKeyword == YangKeyword.CONFIG
                    || yangKeyword == YangKeyword.CONTACT
                    || yangKeyword == YangKeyword.DEFAULT
                    || yangKeyword == YangKeyword.DESCRIPTION
                    || yangKeyword == YangKeyword.KEY
                    || yangKeyword == YangKeyword.MANDATORY
                    || yangKeyword == YangKeyword.MAXELEMENTS
                    || yangKeyword == YangKeyword.MINELEMENTS
                    || yangKeyword == YangKeyword.NAMESPACE
                    || yangKeyword == YangKeyword.ORGANIZATION
                    || yangKeyword == YangKeyword.PATH
                    || yangKeyword == YangKeyword.POSITION
                    || yangKeyword == YangKeyword.PREFIX
                    || yangKeyword == YangKeyword.PRESENCE
                    || yangKeyword == YangKeyword.REFERENCE
                    || yangKeyword == YangKeyword.REVISIONDATE
                    || yangKeyword == YangKeyword.STATUS
                    || yangKeyword == YangKeyword.UNIQUE
                    || yangKeyword == YangKeyword.UNITS
                    || yangKeyword == YangKeyword.VALUE
                    || yangKeyword == YangKeyword.ERRORAPPTAG
                    || yangKeyword == YangKeyword.ERRORMESSAGE)
            {
                // Twenty-two single-value statements share this one class, and the keyword string
                // is the only input that differs between them.
                m = new SimpleElementImpl(env, keyword, name);
            }
            else if (yangKeyword == YangKeyword.DEVIATION)
            {
                m = new DeviationImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.DEVIATE)
            {
                m = new DeviateImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.MUST)
            {
                m = new MustImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.WHEN)
            {
                m = new WhenImpl(env, name);
            }
            else if (yangKeyword == YangKeyword.REFINE)
            {
                m = new RefineImpl(env, name);
            }
            else
            {
                // A recognized YANG keyword with no branch here is reported at WARNING severity,
                // unlike the ERROR raised for words that are not keywords at all.
                throw new ModelException(ErrTag.WARNING, null,
                        "unsupported keyword:" + keyword);
            }
        }
        else if (ModelUtil.isExtensionKeyword(keyword))
        {
            // Extension statements get the keyword itself as their constructor argument, not the
            // statement argument. The name can still be applied later by the fallback if the
            // element's name is null.
            m = new YangUnknownImpl(env, keyword);
        }
        else
        {
            // A word that is neither a standard nor an extension keyword is a hard error, and the
            // message is "invalid keyword:" followed by that word.
            throw new ModelException(ErrTag.ERROR, null, "invalid keyword:" + keyword);
        }

        // Constructors never return null, so this exit is reached only when a static factory
        // produced nothing. In that case the caller gets null, with neither env nor name applied.
        if (null == m)
        {
            return null;
        }
        // Env is filled in only if the new element left it null, so an environment set during
        // construction is never overwritten.
        if (null == m.getEnv())
        {
            m.setEnv(env);
        }
        // The name is copied only when one was supplied and the element has none yet. This lets
        // input, output and extension elements, whose constructors do not take the name, receive
        // it.
        if (null != name && null == m.getName())
        {
            m.setName(name);
        }

        return m;
    }

}
