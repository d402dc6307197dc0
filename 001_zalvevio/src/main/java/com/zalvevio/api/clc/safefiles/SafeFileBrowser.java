package com.zalvevio.api.clc.safefiles;

import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.client.thin.model.clcurl.ClcUrlParameter;

import java.util.List;

import javax.swing.JComponent;

/**
 * SafeFileBrowser defines the interface for the component used to show references to remotely stored files browser.
 * These may be Safe Files or other file/folder representations.
 *
 */
public interface SafeFileBrowser {

    /**
     * Get the view of the browser component.
     *
     * @return the browser component
     */
    public JComponent getView();

    /**
     * The number of 'roots' this browser provides.
     */
    public int getNumberOfSafeLocations();

    /**
     * Get a list of currently selected files
     */
    List<ClcUrlBean> getSelectedFiles();

    /**
     * Get a list of currently selected file parameters.
     */
    List<ClcUrlParameter> getSelectedFileParameters();

    /**
     * Set a list of currently selected file parameters.
     */
    void setSelectedFileParameters(List<ClcUrlParameter> fileParameters);

    /**
     * Set a listener for changes in selections of this browser.
     */
    void setSelectionChangedListener(SelectionChangedListener listener);

    /**
     * Retrieve a list of the 'names' of the components that describe the location of the
     * first selected element
     */
    abstract List<String> getNamesPathToFirstSelectedElement();

    void setSelectedElement(List<String> path);

    void setMaximumNumberOfFiles(int maximumNumberOfFiles);

    void setFileAcceptance(FileAcceptor fileAcceptor);
}
