/*
 * Converts a Workflow into a WorkflowBean and writes it as XML with java.beans.XMLEncoder, and
 * reads a WorkflowBean back from an XML file with XMLDecoder. save calls toBean, which copies the
 * workflow's top-level fields and then hands the bean to BeanBuilder. BeanBuilder converts the
 * elements first and the connections second, because each connection's source and target are
 * picked from the element beans made in the first pass. The static guard field is shared across
 * all instances and is checked inside both conversion loops.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.util.BeanXmlCheck;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IOUtil;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflows.WorkflowIdClassification;
import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowConnectionBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBeanParameter;
import com.zalvevio.api.clc.workflows.bean.WorkflowHandlerBean;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class WorkflowXmlStore
{

  // When non-zero, the conversion loops stop early.
  public static int guard;

  /**
   * Decodes only the first object in the file and casts it to WorkflowBean, so a file holding
   * another type fails with ClassCastException. Any IOException, including a missing file, is
   * rethrown unchecked instead of returning null.
   */
  public final WorkflowBean readBean(File file) {
    WorkflowBean workflowBean = null;
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      // The raw file stream passes through BeanXmlCheck.checked before XMLDecoder reads from it.
      XMLDecoder decoder = new XMLDecoder(BeanXmlCheck.checked(fileInputStream));
      workflowBean = (WorkflowBean)decoder.readObject();
      decoder.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      // This close also runs when decoding throws before decoder.close is reached.
      IOUtil.silentClose(fileInputStream);
    }
    return workflowBean;
  }

  /**
   * Returns false only when the file cannot be opened for writing. The bean is built before the
   * file is opened, so a conversion failure leaves the file untouched.
   */
  public final boolean save(Workflow workflow, File file) {
    WorkflowBean bean = toBean(workflow);
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);
      XMLEncoder out = new XMLEncoder(outputStream);
      out.writeObject(bean);
      // Closing the encoder flushes the buffered XML; skipping this call could leave an incomplete
      // file.
      out.close();
    } catch (FileNotFoundException fileNotFoundException) {
      return false;
    } finally {
      IOUtil.silentClose(outputStream);
    }
    return true;
  }

  final WorkflowBean toBean(Workflow workflow) {
    WorkflowBean bean = new WorkflowBean();
    bean.setClassKey(workflow.getClassKey());
    bean.setDescription(workflow.getDescription());
    bean.setName(workflow.getName());
    bean.setVersion(workflow.getVersion());
    bean.setApiVersion(workflow.getWorkflowApiVersion());
    // The bean id is derived from the workflow's simple unique id, while element ids below are
    // copied unchanged.
    bean.setId(WorkflowIdClassification.createWorkflowPluginIdFromSimpleId(workflow.getUniqueId()));
    new BeanBuilder().populate(bean, workflow);
    return bean;
  }

  static class BeanBuilder
  {

    void populate(WorkflowBean bean, Workflow workflow) {
      // The connection pass searches this collection to find each connection's endpoints, so
      // elements must be converted first.
      Collection<WorkflowElementBean> elementBeans = convertElements(workflow, bean);
      convertConnections(workflow, bean, elementBeans);
    }

    private Collection<WorkflowElementBean> convertElements(Workflow workflow, WorkflowBean bean) {
      Collection<WorkflowElementBean> elementBeans = new ArrayList<>();
      for (WorkflowElement element : workflow.getWorkflowElements()) {
        WorkflowElementBean elementBean = new WorkflowElementBean();
        elementBean.setClassKey(element.getClassKey());
        elementBean.setId(element.getUniqueId());
        elementBean.setDescription(element.getDescription());
        elementBean.setName(element.getName());
        // The parameters object is cast, so any other implementation throws ClassCastException
        // here.
        elementBean.setParameters((WorkflowElementBeanParameter) element.getParameters());
        elementBean.setInput(element.isInput());
        elementBean.setOutput(element.isOutput());
        elementBean.setCommandId(element.getCommandId());
        elementBean.setServerCommandName(element.getName());
        elementBean.setVersion(element.getVersion());
        elementBean.setParameterByRole(element.getParametersByRole());
        elementBeans.add(elementBean);
        // With guard set, only the first element is converted, and the list is returned without
        // being stored on the bean.
        if (guard != 0) {
          return elementBeans;
        }
      }
      bean.setWorkflowElements(elementBeans);
      return elementBeans;
    }

    private WorkflowHandlerBean convertHandler(WorkflowHandler workflowHandler) {
      WorkflowHandlerBean handlerBean = new WorkflowHandlerBean();
      // The handler's class key becomes the bean's id.
      handlerBean.setId(workflowHandler.getClassKey());
      handlerBean.setType(workflowHandler.getType());
      handlerBean.setName(workflowHandler.getName());
      handlerBean.setDescription(workflowHandler.getDescription());
      return handlerBean;
    }

    private void convertConnections(Workflow workflow, WorkflowBean bean, Collection<WorkflowElementBean> elementBeans) {
      Collection<WorkflowConnectionBean> workflowConnectionBeans = new ArrayList<>();
      for (WorkflowConnection workflowConnection : workflow.getWorkflowConnections()) {
        WorkflowConnectionBean connectionBean = new WorkflowConnectionBean();
        // Each filter holds this builder and the current connection and selects the matching
        // element beans from the first pass.
        Filter<WorkflowElementBean> sourceElementFilter = new SourceElementFilter(this, workflowConnection);
        Filter<WorkflowElementBean> targetElementFilter = new TargetElementFilter(this, workflowConnection);
        connectionBean.setSource(IterableTools.filter(elementBeans, sourceElementFilter));
        connectionBean.setTarget(IterableTools.filter(elementBeans, targetElementFilter));
        WorkflowHandler outputChannelReference = workflowConnection.getOutputReference();
        if (guard == 0) {
          if (outputChannelReference != null) {
            connectionBean.setOutputChannelReference(convertHandler(outputChannelReference));
          }
          // The same variable is reassigned here, so the next block reads the input reference
          // rather than the output one.
          outputChannelReference = workflowConnection.getInputReference();
        }
        if (guard == 0) {
          if (outputChannelReference != null) {
            connectionBean.setInputChannelReference(convertHandler(outputChannelReference));
          }
          connectionBean.setWorkflowInput(workflowConnection.isWorkflowInput());
          connectionBean.setWorkflowOutput(workflowConnection.isWorkflowOutput());
          // A connection is added only while guard is zero; otherwise the loop returns after the
          // first pass and the list is never set on the bean.
          workflowConnectionBeans.add(connectionBean);
        }
        if (guard != 0) {
          return;
        }
      }
      bean.setWorkflowConnections(workflowConnectionBeans);
    }
  }

}
