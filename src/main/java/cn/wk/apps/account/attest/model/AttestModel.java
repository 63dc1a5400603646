/*
 * Contract for the attestation form's data holder: keeps the selectable investment areas and
 * stages, returns the checked ids of either as one string, and stores the company list and loaded
 * record.
 */
package cn.wk.apps.account.attest.model;

import cn.wk.apps.account.attest.model.bean.Verify_CapitalBean;
import cn.wk.apps.account.beans.CompanyListBean;
import cn.wk.apps.account.beans.InvestmentArea;

import java.util.List;

public interface AttestModel {
	
	public void setBasicData(List<InvestmentArea> areaList, List<InvestmentArea> stageList);

	public String getBasicData(boolean is_field);

	public void setCompanyData(CompanyListBean companyListBean);
	
	public CompanyListBean getCompany();
	
	public void setAttestBean(Verify_CapitalBean bean);
}
