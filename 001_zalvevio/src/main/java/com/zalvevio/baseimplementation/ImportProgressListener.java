/*
 * On each action event, feeds the owner's ProgressTracker an estimate of pending bytes for the
 * current file. With default measuring on, the estimate is the stream's bytes-read count;
 * otherwise it is the measurer's progress times the file length.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.io.MeasureableInputStream;
import com.zalvevio.api.base.process.ProgressMeasurer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportProgressListener implements ActionListener
{
    final ImportTask owner;
    final boolean useDefaultProgressMeasuring;
    final MeasureableInputStream measureableInputStream;
    final ProgressMeasurer measure;
    final long fileLength;
    
    ImportProgressListener(final ImportTask owner, final boolean useDefaultProgressMeasuring, final MeasureableInputStream measureableInputStream, final ProgressMeasurer measure, final long fileLength) {
        this.owner = owner;
        this.useDefaultProgressMeasuring = useDefaultProgressMeasuring;
        this.measureableInputStream = measureableInputStream;
        this.measure = measure;
        this.fileLength = fileLength;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final boolean flag = Resolver.flag;
        ImportProgressListener closure = this;
        if (!flag) {
            if (closure.useDefaultProgressMeasuring) {
                this.owner.progress.setPendingEstimate(this.measureableInputStream.getBytesReadCount());
                if (!flag) {
                    return;
                }
            }
            closure = this;
        }
        // Example: getProgress 0.25 and fileLength 4000 pass 1000, which the tracker stores as
        // 700. With Resolver.flag true, this line runs even when default measuring is on.
        closure.owner.progress.setPendingEstimate((long)(this.measure.getProgress() * this.fileLength));
    }
}
