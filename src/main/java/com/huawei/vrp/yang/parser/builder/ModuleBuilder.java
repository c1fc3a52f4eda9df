/*
 * Converts a YANG module or submodule between three forms: the parsed statement tree, the Module
 * model object, and a JSON tree node. readYang checks the header statements that a module or
 * submodule requires and copies single-valued arguments onto the model. It hands each nested
 * statement kind to ModelBuilder with a fresh sub-environment from the new module, and marks
 * handled children PARSED or FAILED in their own parser environments. toYang walks the model back
 * into a statement tree in a fixed section order, and toJson emits a node with title, icon and id,
 * plus the belongs-to child for submodules. readYang, toYang and toJson each return null for a
 * null input.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.BelongsTo;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.Extension;
import com.huawei.vrp.yang.model.Feature;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Identity;
import com.huawei.vrp.yang.model.Import;
import com.huawei.vrp.yang.model.Include;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Notification;
import com.huawei.vrp.yang.model.Revision;
import com.huawei.vrp.yang.model.Rpc;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Module statement builder which responsible for module building
 * and yang/json transforming.
 * 
 */
public class ModuleBuilder implements IModelBuilder {
	/**
	 * (non-Javadoc)
	 * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#
	 * readYang(com.huawei.vrp.yang.model.util.Env,
	 *      com.huawei.vrp.yang.YangStatement)             
	 */
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException {
        // A null statement yields no element rather than an error, so callers must handle a null
        // return.
        if (null == statement) {
            return null;
        }
        // A missing environment is replaced with a new Env so that ModelFactory always receives
        // one.
        if (null == env) {
            env = new Env();
        }
        // Every error raised in this method reports the current line and column of this module
        // statement's parser environment, not the position of the offending child.
        YangParserEnv parserEnv = statement.getParserEnv();
        
        // A statement with no keyword at all is treated as malformed and raises an error.
        String keyword = statement.getKeyword();
        if (null == keyword) {
            throw new YangParserException(parserEnv, ErrTag.ERROR, 
                                           parserEnv.getCurLine(),
                                           parserEnv.getCurColumn(),
                                           "invalid yang statement");
        }
        // A keyword that YangKeyword does not recognise is not an error here; the statement is
        // skipped by returning null.
        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }
        // The argument is the module or submodule name that is passed to the factory.
        String name = statement.getArgument();
        Module element = null;
        try {
            // ModelFactory picks the model class from the keyword, and the result is cast to
            // Module, so this builder must only be reached for module and submodule statements.
            element = (Module) ModelFactory.getModelInstance(env, keyword,
                    name);
        } catch (InstantiationException e) {
            // Reflection failures are only printed and leave element null, which the null check
            // below turns into a null return instead of an exception.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
		    // Model-level errors keep their own error tag and description but take this
		    // statement's position.
		    throw new YangParserException(parserEnv,
		            e.getErrorTag(), parserEnv.getCurLine(),
		            parserEnv.getCurColumn(), e.getDescription());
        }
        if (null == element) {
            return null;
        }
        // The header differs by kind: a MainModule needs a namespace and may have a prefix, while
        // any other module kind is treated as a SubModule and needs belongs-to.
        if (element instanceof MainModule) {
            ArrayList<YangStatement> namespaceStatements = statement
                    .getChildren(YangKeyword.NAMESPACE.getKeyword());
            // A main module must have exactly one namespace. A null child list means none and is
            // an error, and so is more than one. The argument must be a valid URI; the
            // IllegalArgumentException of URI.create becomes a parser error.
            if (null == namespaceStatements) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), 
                        "missing mandatory statement:namespace");
            } 
            if (namespaceStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement:namespace");
            }
            try {
                ((MainModule) element).setNamespace(URI.create(namespaceStatements
                        .get(0).getArgument()));
            } catch (IllegalArgumentException e) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "namespace: parameter error");
            }
            // Marking the namespace child PARSED records in its parser environment that it was
            // consumed; every child handled below gets the same marking.
            namespaceStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);

            // Prefix is optional here: a null child list leaves the prefix unset, and only a
            // second prefix statement is rejected.
            ArrayList<YangStatement> prefixStatements = statement
                    .getChildren(YangKeyword.PREFIX.getKeyword());
            if (null != prefixStatements) {
            	if (prefixStatements.size() > 1) {
	                throw new YangParserException(parserEnv,
	                        ErrTag.ERROR, parserEnv.getCurLine(),
	                        parserEnv.getCurColumn(), "duplicate statement: prefix");
            	}
            	((MainModule) element).setPrefix(prefixStatements
	                    .get(0).getArgument());
            	prefixStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
        } else {
            // For a submodule, belongs-to plays the role of namespace: it is mandatory and may
            // appear only once.
            ArrayList<YangStatement> belongsToStatements = statement.getChildren(YangKeyword.BELONGSTO.getKeyword());
            if (null == belongsToStatements) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "missing mandatory statement: belongs-to");
            }
            if (belongsToStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: belongs-to");
            }
            // The belongs-to child is parsed through ModelBuilder with a sub-environment created
            // from the new element, then attached to the submodule.
            BelongsTo belongsto = (BelongsTo) ModelBuilder.parse(
                    element.newSubEnv(), belongsToStatements.get(0));
            ((SubModule) element).setBelongsto(belongsto);
            belongsToStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }
        // yang-version, organization, contact, description and reference all follow one rule:
        // absent is allowed, one occurrence copies its argument string, and two or more throw a
        // duplicate error before anything is stored.
        ArrayList<YangStatement> yangVersionStatements = statement
                .getChildren(YangKeyword.YANGVERSION.getKeyword());
        if (null != yangVersionStatements) {
            if (yangVersionStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: yang-version");
            }
            element.setYangVersion(yangVersionStatements.get(0).getArgument());
            yangVersionStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // Imports may repeat. Each is parsed in its own sub-environment; a null result marks only
        // that import FAILED and the loop continues, so one bad import does not stop the module.
        ArrayList<YangStatement> importStatements = statement
                .getChildren(YangKeyword.IMPORT.getKeyword());
        if (null != importStatements) {
            for (YangStatement importStatement : importStatements) {
                Import imp = (Import) ModelBuilder.parse(element
                        .newSubEnv(), importStatement);
                if (null != imp) {
                    element.addImport(imp);
                    importStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    importStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        
        // Includes follow the same per-statement rule as imports: added and marked PARSED on
        // success, marked FAILED on a null result.
        ArrayList<YangStatement> includeStatements = statement
                .getChildren(YangKeyword.INCLUDE.getKeyword());
        if (null != includeStatements) {
            for (YangStatement includeStatement : includeStatements) {
                Include include = (Include) ModelBuilder.parse(element
                        .newSubEnv(), includeStatement);
                if (null != include) {
                    element.addInclude(include);
                    includeStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    includeStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        ArrayList<YangStatement> organizationStatements = statement
                .getChildren(YangKeyword.ORGANIZATION.getKeyword());
        if (null != organizationStatements) {
            if (organizationStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: organization");
            }
            element.setOrganization(organizationStatements.get(0)
                    .getArgument());
            organizationStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        ArrayList<YangStatement> contactStatements = statement
                .getChildren(YangKeyword.CONTACT.getKeyword());
        if (null != contactStatements) {
            if (contactStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: contact");
            }
            element.setContact(contactStatements.get(0).getArgument());
            contactStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        ArrayList<YangStatement> descriptionStatements = statement
                .getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descriptionStatements) {
            if (descriptionStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: description");
            }
            element.setDescription(descriptionStatements.get(0)
                    .getArgument());
            descriptionStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        ArrayList<YangStatement> refStatements = statement
                .getChildren(YangKeyword.REFERENCE.getKeyword());
        if (null != refStatements) {
            if (refStatements.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: reference");
            }
            element.setReference(refStatements.get(0)
                    .getArgument());
            refStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // Revisions are added in the order getChildren returns them; toYang later writes them back
        // by index from 0.
        ArrayList<YangStatement> revisionStatements = statement
                .getChildren(YangKeyword.REVISION.getKeyword());
        if (null != revisionStatements) {
            for (YangStatement revisionStatement : revisionStatements) {
                Revision revision = (Revision) ModelBuilder.parse(
                        element.newSubEnv(), revisionStatement);
                if (null != revision) {
                    element.addRevision(revision);
                    revisionStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    revisionStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        // Extensions use the same per-statement success and failure marking as imports and
        // includes.
        ArrayList<YangStatement> extensionStatements = statement
                .getChildren(YangKeyword.EXTENSION.getKeyword());
        if (null != extensionStatements) {
            for (YangStatement extensionStatement : extensionStatements) {
                Extension extension = (Extension) ModelBuilder.parse(element
                        .newSubEnv(), extensionStatement);
                if (null != extension) {
                    element.addExtension(extension);
                    extensionStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    extensionStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        // Features, identities, typedefs and groupings are handed over as whole lists to
        // ModelBuilder.readSubStatements with the module as parent; this method sets no status on
        // these children itself.
        ArrayList<YangStatement> featureStatements = statement
                .getChildren(YangKeyword.FEATURE.getKeyword());
        if (null != featureStatements) {
            ModelBuilder.readSubStatements(element, featureStatements);
        }
        ArrayList<YangStatement> identityStatements = statement
                .getChildren(YangKeyword.IDENTITY.getKeyword());
        if (null != identityStatements) {
            ModelBuilder.readSubStatements(element, identityStatements);
        }
        ArrayList<YangStatement> typedefStatements = statement
                .getChildren(YangKeyword.TYPEDEF.getKeyword());
        if (null != typedefStatements) {
            ModelBuilder.readSubStatements(element, typedefStatements);
        }
        ArrayList<YangStatement> groupingStatements = statement
                .getChildren(YangKeyword.GROUPING.getKeyword());
        if (null != groupingStatements) {
            ModelBuilder.readSubStatements(element, groupingStatements);
        }
        // Data definitions come under seven keywords. Instead of one getChildren call per keyword,
        // the children are scanned once, so a module with a leaf, then a container, then a second
        // leaf gives the list leaf, container, leaf in source order.
        ArrayList<YangStatement> datadefStatements = null;
        if (null != statement.getChildren()) {
            for (YangElement subElement : statement.getChildren()) {
                // Only YangStatement children are considered; other YangElement kinds in the child
                // list are passed over.
                if (null != subElement 
                        && subElement instanceof YangStatement) {
                    YangStatement subStatement = (YangStatement) subElement;
                    if (subStatement.getKeyword().equals(
                            YangKeyword.ANYXML.getKeyword())
                            || subStatement.getKeyword().equals(
                                    YangKeyword.CONTAINER.getKeyword())
                            || subStatement.getKeyword().equals(
                                    YangKeyword.LIST.getKeyword())
                            || subStatement.getKeyword().equals(
                                    YangKeyword.CHOICE.getKeyword())
                            || subStatement.getKeyword().equals(
                                    YangKeyword.LEAFLIST.getKeyword())
                            || subStatement.getKeyword().equals(
                                    YangKeyword.LEAF.getKeyword())
                            || subStatement.getKeyword().equals(
                                    YangKeyword.USES.getKeyword())) {
                        // The list is created on the first match, so it stays null when the module
                        // has no data definitions and readSubStatements is then not called.
                        if (null == datadefStatements) {
                            datadefStatements = new ArrayList<YangStatement>();
                        }
                        datadefStatements.add(subStatement);
                    }
                }
            }
        }
        if (null != datadefStatements) {
            ModelBuilder.readSubStatements(element, datadefStatements);
        }
        // Unlike imports, addRpc can itself reject an rpc with a ModelException, which aborts the
        // whole module with a parser error carrying the model's tag and description; that rpc
        // statement's status is then left unset.
        ArrayList<YangStatement> rpcStatements = statement
                .getChildren(YangKeyword.RPC.getKeyword());
        if (null != rpcStatements) {
            for (YangStatement rpcStatement : rpcStatements) {
                Rpc rpc = (Rpc) ModelBuilder.parse(
                        element.newSubEnv(), rpcStatement);
                if (null != rpc) {
                    try {
                        element.addRpc(rpc);
                    } catch (ModelException e) {
					    throw new YangParserException(
					            parserEnv,
					            e.getErrorTag(), parserEnv.getCurLine(),
					            parserEnv.getCurColumn(), e.getDescription());
                    }
                    rpcStatement.getParserEnv().setStatus(ParseStatus.PARSED);
                } else {
                    rpcStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }
        // Notifications use the same handling as rpcs: a null parse result marks FAILED, and a
        // rejection by addNotification aborts the module.
        ArrayList<YangStatement> notificationStatements = statement
                .getChildren(YangKeyword.NOTIFICATION.getKeyword());
        if (null != notificationStatements) {
            for (YangStatement notificationStatement : notificationStatements) {
                Notification notification = (Notification) ModelBuilder.parse(
                        element.newSubEnv(), notificationStatement);
                if (null != notification) {
                    try {
                        element.addNotification(notification);
                    } catch (ModelException e) {
					    throw new YangParserException(
					            parserEnv,
					            e.getErrorTag(), parserEnv.getCurLine(),
					            parserEnv.getCurColumn(), e.getDescription());
                    }
                    notificationStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    notificationStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        // Augments and the deviations after them go back to the import pattern, since addAugment
        // and addDeviation are called without a ModelException handler.
        ArrayList<YangStatement> augmentStatements = statement
                .getChildren(YangKeyword.AUGMENT.getKeyword());
        if (null != augmentStatements) {
            for (YangStatement augmentStatement : augmentStatements) {
                Augment augment = (Augment) ModelBuilder.parse(
                        element.newSubEnv(), augmentStatement);
                if (null != augment) {
                    element.addAugment(augment);
                    augmentStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    augmentStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        ArrayList<YangStatement> deviationStatements = statement
                .getChildren(YangKeyword.DEVIATION.getKeyword());
        if (null != deviationStatements) {
            for (YangStatement deviationStatement : deviationStatements) {
                Deviation deviation = (Deviation) ModelBuilder.parse(
                        element.newSubEnv(), deviationStatement);
                if (null != deviation) {
                    element.addDeviation(deviation);
                    deviationStatement.getParserEnv().setStatus(
                            ParseStatus.PARSED);
                } else {
                    deviationStatement.getParserEnv().setStatus(
                            ParseStatus.FAILED);
                }
            }
        }
        // Statements not covered by the keywords above go to readUnknownStatements;
        // processUnParsedStatements runs last, after every status-setting block above.
        ModelBuilder.readUnknownStatements(element, statement);
        ModelBuilder.processUnParsedStatements(element, statement);
        return element;
    }
    /**
     * (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#
     * toYang(com.huawei.vrp.yang.model.ModelElement)                
     */
    public YangStatement toYang(ModelElement element) {
        // A null element gives a null statement; a non-null element must be a Module for the cast
        // below.
        if (null == element) {
            return null;
        }
        Module module = (Module) element;
        YangStatement statement = null;
        // As in readYang, the MainModule check alone decides between a module and a submodule
        // statement.
        if (element instanceof MainModule) {
            statement = new YangStatement(YangKeyword.MODULE.getKeyword(),
                    module.getName());
            MainModule mainmodule = (MainModule)module;
            // Namespace and prefix are written only when set, so a model lacking them still
            // produces a module statement; the namespace is written as the URI's string form.
            if (null != mainmodule.getNamespace()) {
	            YangStatement namespaceStatement = new YangStatement(
	                    YangKeyword.NAMESPACE.getKeyword(), String
	                            .valueOf(mainmodule.getNamespace()));
	            statement.addChild(namespaceStatement);
            }
            if (!ModelUtil.isNullString(mainmodule.getPrefix())) {
	            YangStatement prefixStatement = new YangStatement(
	                    YangKeyword.PREFIX.getKeyword(), mainmodule
	                            .getPrefix());
	            statement.addChild(prefixStatement);
            }
        } else {
            // A submodule gets its belongs-to child through ModelBuilder.writeYang, and only when
            // one is stored.
            statement = new YangStatement(YangKeyword.SUBMODULE
                    .getKeyword(), module.getName());
            SubModule subModule = (SubModule)module;
            BelongsTo belongsTo = subModule.getBelongsto();
            if (null != belongsTo) {
                YangStatement belongstoStatement = ModelBuilder
                        .writeYang(belongsTo);
                statement.addChild(belongstoStatement);
            }
        }
        // From here children are appended in a fixed order: yang-version, imports and includes,
        // organization, contact, description, reference, revisions, then extensions, features,
        // identities, typedefs, groupings, data definitions, rpcs, notifications, augments and
        // deviations.
        if (!ModelUtil.isNullString(module.getYangVersion())) {
            YangStatement yangVersionStatement = new YangStatement(
                    YangKeyword.YANGVERSION.getKeyword(), module
                            .getYangVersion());
            statement.addChild(yangVersionStatement);
        }
        
        // Each collection is read by position from 0 to its count, and null entries are skipped
        // instead of being written as empty statements.
        for (int i = 0; i < module.getImportsNumber(); i++) {
            Import imp = module.getImport(i);
            if (null != imp) {
                YangStatement importStatement = ModelBuilder.writeYang(imp);
                statement.addChild(importStatement);
            }
        }
        
        for (int i = 0; i < module.getIncludesNumber(); i++) {
            Include include = module.getInclude(i);
            if (null != include) {
                YangStatement includeStatement = ModelBuilder.writeYang(include);
                statement.addChild(includeStatement);
            }
        }
        
        // String fields are written only when ModelUtil.isNullString reports them as set, the same
        // test used for yang-version above.
        if (!ModelUtil.isNullString(module.getOrganization())) {
            YangStatement orgStatement = new YangStatement(
                    YangKeyword.ORGANIZATION.getKeyword(), module.getOrganization());
            statement.addChild(orgStatement);
        }
        
        if (!ModelUtil.isNullString(module.getContact())) {
            YangStatement contactStatement = new YangStatement(
                    YangKeyword.CONTACT.getKeyword(), module.getContact());
            statement.addChild(contactStatement);
        }
        
        if (!ModelUtil.isNullString(module.getDescription())) {
            YangStatement descStatement = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(), module.getDescription());
            statement.addChild(descStatement);
        }
        
        if (!ModelUtil.isNullString(module.getReference())) {
            YangStatement refStatement = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(), module.getReference());
            statement.addChild(refStatement);
        }
        
        for (int i = 0; i < module.getRevisionsNumber(); i++) {
            Revision revision = module.getRevision(i);
            if (null != revision) {
                YangStatement revisionStatement = ModelBuilder.writeYang(revision);
                statement.addChild(revisionStatement);
            }
        }
        for (int i = 0; i < module.getExtensionsNumber(); i++) {
            Extension extension = module.getExtension(i);
            if (null != extension) {
                YangStatement extensionStatement = ModelBuilder.writeYang(extension);
                statement.addChild(extensionStatement);
            }
        }
        for (int i = 0; i < module.getFeaturesNumber(); i++) {
            Feature feature = module.getFeature(i);
            if (null != feature) {
                YangStatement featureStatement = ModelBuilder.writeYang(feature);
                statement.addChild(featureStatement);
            }
        }
        for (int i = 0; i < module.getIdentitiesNumber(); i++) {
            Identity identity = module.getIdentity(i);
            if (null != identity) {
                YangStatement identityStatement = ModelBuilder.writeYang(identity);
                statement.addChild(identityStatement);
            }
        }
        for (int i = 0; i < module.getTypedefsNumber(); i++) {
            Typedef typedef = module.getTypedef(i);
            if (null != typedef) {
                YangStatement typedefStatement = ModelBuilder.writeYang(typedef);
                statement.addChild(typedefStatement);
            }
        }
        for (int i = 0; i < module.getGroupingsNumber(); i++) {
            Grouping grouping = module.getGrouping(i);
            if (null != grouping) {
                YangStatement groupingStatement = ModelBuilder.writeYang(grouping);
                statement.addChild(groupingStatement);
            }
        }
        
        // Data definitions are written as a single group in index order, whatever their keyword,
        // with no sorting by leaf, container or list.
        for (int i = 0; i < module.getDataDefsNumber(); i++) {
            DataDefElement dataDef = module.getDataDef(i);
            if (null != dataDef) {
                YangStatement dataDefStatement = ModelBuilder.writeYang(dataDef);
                statement.addChild(dataDefStatement);
            }
        }
        // Rpcs, notifications, augments and deviations each go through ModelBuilder.writeYang,
        // which picks the builder for that element.
        for (int i = 0; i < module.getRpcsNumber(); i++) {
            Rpc rpc = module.getRpc(i);
            if (null != rpc) {
                YangStatement rpcStatement = ModelBuilder.writeYang(rpc);
                statement.addChild(rpcStatement);
            }
        }
        
        for (int i = 0; i < module.getNotificationsNumber(); i++) {
            Notification notification = module.getNotification(i);
            if (null != notification) {
                YangStatement notificationStatement = ModelBuilder.writeYang(notification);
                statement.addChild(notificationStatement);
            }
        }
        
        for (int i = 0; i < module.getAugmentsNumber(); i++) {
            Augment augment = module.getAugment(i);
            if (null != augment) {
                YangStatement augmentStatement = ModelBuilder.writeYang(augment);
                statement.addChild(augmentStatement);
            }
        }
        
        for (int i = 0; i < module.getDeviationsNumber(); i++) {
            Deviation deviation = module.getDeviation(i);
            if (null != deviation) {
                YangStatement deviationStatement = ModelBuilder.writeYang(deviation);
                statement.addChild(deviationStatement);
            }
        }
        return statement;
    }
    /**
     * (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#
     * readJson(com.huawei.vrp.yang.model.util.Env,org.json.JSONObject)             
     */
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException {
        return null;
    }
    
    /**
     * (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#
     * toJson(com.huawei.vrp.yang.model.ModelElement)                
     */
    public JSONObject toJson(ModelElement element) {
        if (null == element) {
            return null;
        }
        // Builds a tree-view node. JSONObject.append wraps a value in a JSONArray when the key is
        // new, so the output has the shape {data:[{title:[name], icon:[...], attr:[{id:[...]}]}]}
        // rather than plain values.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        json.append("data", data);
        data.append("title", element.getName());
        // The icon path is built from the keyword, so an element with keyword submodule gets
        // images/submodule.jpg.
        data.append("icon", "images/" + element.getKeyword() + ".jpg");
        JSONObject attr = new JSONObject();
        // The id is taken from ModelUtil.getElementName, separately from the title, which uses
        // getName.
        attr.append("id", ModelUtil.getElementName(element));
        data.append("attr", attr);
        JSONArray children = null;
        Module module = (Module) element;
        // Only submodules get a children entry, holding the belongs-to node; a main module node
        // has no children key at all.
        if (!(element instanceof MainModule)) {
            SubModule subModule =  (SubModule)module;
            BelongsTo belongsTo = subModule.getBelongsto();
            if (null != belongsTo) {
                JSONObject belongsto = ModelBuilder.writeJson(belongsTo);
                // children is appended to data before it is filled; the put below still shows in
                // the output because data holds the same JSONArray instance, which ends up as
                // children:[[belongsto]].
                if (null == children) {
                    children = new JSONArray();
                    data.append("children", children);
                }
                children.put(belongsto);
            }
        }
        // The outer object is returned rather than data, so callers reach the node through json's
        // data array.
        return json;
    }
}
