/*
 * Gives a MuPDF task its own Cookie from the core, used to abort rendering and then free it.
 * Subclasses receive the cookie in the abstract doInBackground. Cleanup clears it, so any later
 * cancel or cleanup does nothing.
 */
package com.vallenix.pdfrender;

public abstract class MuPDFCancellableTaskDefinition<Params, Result> implements CancellableTaskDefinition<Params, Result> {
    private MuPDFCore.Cookie cookie;

    public MuPDFCancellableTaskDefinition(MuPDFCore muPdfCore) {
        // The Cookie is an inner-class instance bound to this MuPDFCore.
        this.cookie = muPdfCore.new Cookie();
    }

    @Override
    public void doCancel() {
        if (cookie == null)
            return;
        cookie.abort();
    }

    @Override
    public void doCleanup() {
        if (cookie == null)
            return;
        cookie.destroy();
        // Setting it to null makes repeated cleanup or cancel calls safe no-ops.
        cookie = null;
    }

    @Override
    public final Result doInBackground(Params... params) {
        return doInBackground(cookie, params);
    }

    public abstract Result doInBackground(MuPDFCore.Cookie cookie, Params... params);
}
