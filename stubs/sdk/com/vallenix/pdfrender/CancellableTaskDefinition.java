// Stand-in for MuPDF's CancellableTaskDefinition (the MuPDF viewer library, here under
// com.vallenix.pdfrender, is not served): a task that can be run, cancelled and cleaned up.
package com.vallenix.pdfrender;

public interface CancellableTaskDefinition<Params, Result> {

    Result doInBackground(Params... params);

    void doCancel();

    void doCleanup();
}
