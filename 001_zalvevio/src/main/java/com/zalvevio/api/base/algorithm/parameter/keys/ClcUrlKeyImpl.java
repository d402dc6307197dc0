/*
 * Base for keys whose value is one or more URL beans. Values are stored in the shared parameters
 * under uniqueKey as a URL parameter. That parameter carries the key's option, descriptions and
 * mandatory flag, plus a URL value definition built from urlValueDefinition. Both getters read
 * back from the same entry.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;

import java.util.List;

abstract class ClcUrlKeyImpl extends AbstractKey<ClcUrlBean> implements ClcUrlKey {

    private final String urlValueDefinition;

    ClcUrlKeyImpl(final AbstractKeyBuilder<ClcUrlBean, ?> b, final String urlValueDefinition) {
        super(ClcUrlBean.class, b);
        this.urlValueDefinition = urlValueDefinition;
    }

    @Override
    public final String getUrlValueDefinition() {
        return urlValueDefinition;
    }

    @Override
    protected final void write(final ClcUrlBean value) {
        // A null single value still writes a parameter entry with the same metadata, built empty
        // instead of holding a value.
        if (value == null) {
            parameters.putClcUrl(uniqueKey, pf.createEmptyClcUrlParameter(option, shortDescription, longDescription
                    , pf.createUrlValueDefinition(urlValueDefinition), isMandatory));
        } else {
            parameters.putClcUrl(uniqueKey, pf.createClcUrlParameter(option, shortDescription, longDescription
                    , pf.createUrlValueDefinition(urlValueDefinition), isMandatory, value));
        }
    }

    @Override
    protected final void writeAll(final List<ClcUrlBean> value) {
        // Unlike write, the list is passed on as given, with no separate null branch.
        parameters.putClcUrl(uniqueKey, pf.createClcUrlParameter(option, shortDescription, longDescription
                , pf.createUrlValueDefinition(urlValueDefinition), isMandatory, value));
    }

    @Override
    public final ClcUrlBean get() {
        // Both getters expect an entry to exist for uniqueKey; get reads the single value, getAll
        // the whole list.
        return parameters.getClcUrl(uniqueKey).getValue();
    }

    @Override
    public final List<ClcUrlBean> getAll() {
        return parameters.getClcUrl(uniqueKey).getValues();
    }

    protected static final Mapper<ClcUrlBean, String> NAME_MAPPER = new Mapper<ClcUrlBean, String>() {
        @Override
        public String getMappingOf(final ClcUrlBean in) {
            // Picks between the bean's name and its URL through Null.cond to get its display text.
            return Null.cond(in.getName(), in.getUrl());
        }
    };

}
