/*
 * Lets a URL-valued parameter key store and return domain objects. On the way in, each object is
 * turned into a URL bean through pf; on the way out, each URL is resolved back through pf using
 * the given application context. Validation of a non-null value first resolves the object and
 * reports each kind of resolution failure. It then checks the object's class and sub-type against
 * the configured type constraints. History entries get the persistence id of every stored URL that
 * has one.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.algorithm.selection.SelectionAddConstraint;
import com.zalvevio.api.base.algorithm.selection.SelectionDoneConstraint;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ClcObjectKeyImpl extends ClcUrlKeyImpl implements ClcObjectKey {

    /**
     * Maps each accepted class to the sub-types allowed for it; an empty set lets any sub-type of
     * that class through.
     */
    private final Map<Class<?>, Set<String>> typeConstraints;
    private final List<SelectionAddConstraint> addConstraints;
    private final List<SelectionDoneConstraint> doneConstraints;

    /**
     * The three collections are kept by reference, not copied, so later changes to the builder's
     * collections show through in this key.
     */
    ClcObjectKeyImpl(final ClcObjectKeyBuilder b) {
        super(b, b.allowedTypesDescription);
        typeConstraints = b.typeConstraints;
        addConstraints = b.addConstraints;
        doneConstraints = b.doneConstraints;
    }

    @Override
    public Map<Class<?>, Set<String>> getTypeConstraints() {
        // Returns a shallow copy: the caller may change the map, but the sets inside are the same
        // objects this key checks against.
        return new LinkedHashMap<Class<?>, Set<String>>(typeConstraints);
    }

    @Override
    public List<SelectionAddConstraint> getSelectionAddConstraints() {
        // Read-only view; callers cannot change it, but it still reflects later changes to the
        // underlying list.
        return Collections.unmodifiableList(addConstraints);
    }

    @Override
    public List<SelectionDoneConstraint> getSelectionDoneConstraints() {
        return Collections.unmodifiableList(doneConstraints);
    }

    @Override
    public void putClcObject(final ClcObject clcObject) {
        // A null object goes to put as null instead of being converted to a URL.
        put(clcObject == null ? null : pf.createClcUrl(clcObject));
    }

    @Override
    public void putClcObjects(final List<? extends ClcObject> clcObjects) {
        // A null list goes to putAll unchanged; otherwise each object is converted in turn,
        // keeping the list's size and order.
        if (clcObjects == null) {
            putAll(null);
        } else {
            final List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>(clcObjects.size());
            for (final ClcObject o : clcObjects) {
                urls.add(pf.createClcUrl(o));
            }
            putAll(urls);
        }
    }

    @Override
    public void putClcObjects(final ClcObject... clcObjects) {
        if (clcObjects == null) {
            putAll(null);
        } else {
            final List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>(clcObjects.length);
            for (final ClcObject clcObject : clcObjects) {
                urls.add(pf.createClcUrl(clcObject));
            }
            putAll(urls);
        }
    }

    /**
     * @return null if key is null
     */
    @Override
    public ClcObject getClcObject(final ApplicationContext actx) {
        // Reads the single stored URL and resolves it; any resolution failure yields null, as in
        // the helper below.
        return getClcObject(parameters.getClcUrl(uniqueKey).getValue(), actx);
    }

    /**
     * @return null if key is null or the object could not be retrieved
     */
    private ClcObject getClcObject(final ClcUrlBean clcUrl, final ApplicationContext actx) {
        // Each checked failure is printed and turned into null, so callers cannot tell an unset
        // URL from a failed lookup.
        try {
            return clcUrl == null ? null : pf.getClcObjectFromUrl(clcUrl, actx);
        } catch (PersistenceException e) {
            e.printStackTrace();
        } catch (InvalidClcUrlException e) {
            e.printStackTrace();
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void validateNotNull(final ClcUrlBean clcUrl, final ParameterValidationHandler handler, final ApplicationContext actx) {
        final ClcObject clcObject;
        // Each failure kind uses its own message slot: persistence 4, bad URL 0, authentication 3,
        // each with the exception text appended; after a failure no type check is done.
        try {
            clcObject = pf.getClcObjectFromUrl(clcUrl, actx);
        } catch (PersistenceException e) {
            handler.postInvalidParameter(message[4] + e.getMessage(), this);
            return;
        } catch (InvalidClcUrlException e) {
            handler.postInvalidParameter(message[0] + e.getMessage(), this);
            return;
        } catch (AuthenticationFailureException e) {
            // Authentication failures are only reported when a context is available
            if (actx != null) {
                handler.postInvalidParameter(message[3] + e.getMessage(), this);
            }
            return;
        }
        // A URL that resolves to no object gets message 1.
        if (clcObject == null) {
            handler.postInvalidParameter(message[1], this);
        } else {
            // The object passes if any constraint class is a supertype of its class and it either
            // has no sub-type or that class's set is empty or contains the sub-type. For example,
            // with A mapped to {"x"}, an A of sub-type "y" fails and one of sub-type "x" passes.
            // An empty constraint map rejects every object with message 2.
            for (final Map.Entry<Class<?>, Set<String>> e : typeConstraints.entrySet()) {
                if (e.getKey().isAssignableFrom(clcObject.getClass())) {
                    final String subType = clcObject.getObjectHolder().getSubType();
                    if (subType == null) {
                        return;
                    } else if (e.getValue().isEmpty() || e.getValue().contains(subType)) {
                        return;
                    }
                }
            }
            handler.postInvalidParameter(message[2], this);
        }
    }

    @Override
    public void enrichHistoryEntry(final HistoryEntry e) {
        super.enrichHistoryEntry(e);
        // URLs without a persistence id are skipped; the rest are recorded under the URL's name.
        for (final ClcUrlBean url : getAll()) {
            final String id = pf.getPersistenceIdFromUrl(url);
            if (id != null) {
                e.addReferredObject(id, url.getName());
            }
        }
    }

    @Override
    public List<ClcObject> getClcObjects(final ApplicationContext actx) {
        final List<ClcUrlBean> clcUrls = getAll();
        final List<ClcObject> res = new ArrayList<ClcObject>(clcUrls.size());
        // URLs that fail to resolve are dropped, so the result can be shorter than getAll() and
        // positions need not line up.
        for (final ClcUrlBean url : clcUrls) {
            final ClcObject clcObject = getClcObject(url, actx);
            if (clcObject != null) {
                res.add(clcObject);
            }
        }
        return res;
    }

    /**
     * Texts for validation failures, indexed as validateNotNull uses them; built once when the
     * class loads.
     */
    private static final String[] message = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Reverses the XOR obfuscation applied to the message strings.
     */
    private static String decode(final String s) {
        // Each character is XORed with one of five keys picked by its index modulo 5, and the
        // result is interned.
        final char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 29;
                    break;
                case 1:
                    k = 74;
                    break;
                case 2:
                    k = 3;
                    break;
                case 3:
                    k = 45;
                    break;
                default:
                    k = 101;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

}
