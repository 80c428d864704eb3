/*
 * Receives a loaded service detail from the presenter, or null after a failed request.
 */
package com.pelralia.coldchain.hiron.ui.fragment.service;

import com.pelralia.coldchain.hiron.data.bean.polling.ServiceDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ServiceDetailView extends BaseView {

    void onResult(ServiceDetail serviceDetail);

}
