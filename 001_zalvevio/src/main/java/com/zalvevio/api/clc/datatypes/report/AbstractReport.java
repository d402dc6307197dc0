package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.datatypes.report.ReportEvent;
import com.zalvevio.api.free.datatypes.report.ReportVisitor;
import com.zalvevio.data.bioinformatics.report.AbstractReportValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The abstract superclass for all objects that are reports.
 */
public abstract class AbstractReport extends AbstractClcObject implements Report{

    private static final long serialVersionUID = 5992645409327748610L;
    /**
     * The elements of this report.
     */
    private List<ReportElement> elements;


    /**
     * The origin links of the objects in this report.
     */
    private transient List<ClcObject> children;

    /**
     * Construct a report with the parameter elements as internal elements.
     *
     * @param elements the elements in this report
     */
    public AbstractReport(List<? extends ReportElement> elements) {
        super();
        this.elements = new ArrayList<ReportElement>(elements);
        children = new ArrayList<ClcObject>();
        for(ReportElement element : elements) {
            addOriginLinksAsChildren(element, true);
        }
    }

    /**
     * Visits this report and then each of its elements.
     */
    public void accept(ReportVisitor visitor) {
        if(!(visitor instanceof ClcReportVisitor)) {
            visitor.visit(this);
        }else {
            ((ClcReportVisitor) visitor).visitReport(this, elements.size());
        }
        for(ReportElement element : elements) {
            element.accept(visitor);
        }

    }

    /**
     * Add the links of an element as children of this report.
     *
     * @param element the element
     * @param newElement <code>true</code> if the the elements are new to this report, <code>false</code> if they are loaded into the report.
     */
    private void addOriginLinksAsChildren(ReportElement element, boolean newElement) {
        ClcObject origin;
        if((origin = element.getOriginLink())!=null){
            children.add(origin);
            if(newElement) {
                origin.setContainerObject(this);
            }else {
                origin.getObjectHolder().setContainerObject(this,origin, false);
                if(this instanceof PermissionController) {
                    origin.addPermissionController((PermissionController) this);
                }
            }
        }
        if(element instanceof ReportCompositeElement) {
            for(ReportElement e:((ReportCompositeElement)element).getReportElementList()) {
                addOriginLinksAsChildren(e, newElement);
            }
        }

    }


    /* (non-Javadoc)
     * @see com.zalvevio.api.free.datatypes.report.Report#getContainedObjects()
     */
    @Override
    public List<ClcObject> getContainedObjects() {
        return Collections.unmodifiableList(children);
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.datatypes.report.Report#getReportElements()
     */
    @Override
    public final List<ReportElement> getReportElements() {
        return Collections.unmodifiableList(elements);
    }

    /**
     * Add an element to the report, keeping track of any origin links the contained elements may have.
     * @param element the report element to add
     */
    public final void addReportElement(ReportElement element) {
        addReportElement(elements.size(), element);
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.datatypes.report.Report#addReportElements(java.util.Collection)
     * 
     * The event is only fired once.
     */
    @Override
    public final void addReportElements(Collection<ReportElement> elements) {
        addReportElements(this.elements.size(), elements);
    }

    /**
     * Insert an element at the given position, keeping track of any origin links the contained elements may have.
     */
    public final void addReportElement(int pos, ReportElement element) {
        elements.add(pos, element);
        addOriginLinksAsChildren(element, true);
        fireEvent(new ReportEvent(this));
        setDirty(true);
    }

    /**
     * Insert elements at the given position; the event is only fired once.
     */
    public final void addReportElements(int pos, Collection<ReportElement> elements) {
        this.elements.addAll(pos,  elements);
        for(ReportElement e : elements) {
            addOriginLinksAsChildren(e, true);
        }
        fireEvent(new ReportEvent(this));
        setDirty(true);
    }


    /**
     * Remove all report elements of the <code>AbstractReport</code>
     * 
     */
    public final void clearReportElements(){
        elements.clear();
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setContainerObject(null);
        }

        children.clear();
        fireEvent(new ReportEvent(this));
        setDirty(true);
    }

    /*
     * Internal constructor used in deserialization
     */
    @Deprecated
    public AbstractReport(){
    }

    protected final void writeReplaceAbstractReport(AbstractReportValue value) throws ObjectStreamException{
        super.writeReplaceClcObject(value);
        value.elements = this.elements;
    }

    protected final void restoreStateAbstractReport(AbstractReportValue value){
        super.restoreStateClcObject(value);
        this.elements = value.elements;
        this.children = new ArrayList<ClcObject>();
        for(ReportElement element : elements) {
            addOriginLinksAsChildren(element, false);
        }
    }
}
