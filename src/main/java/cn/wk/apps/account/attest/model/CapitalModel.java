/*
 * Holds the state behind the investor attestation form. Setters take the area and stage lists, the
 * company list and the loaded record, and getBasicData turns the checked entries into the id
 * string that the presenter validates and submits. The is_post mode string is also kept here, and
 * the presenter reads it to pick new or update behaviour.
 */
package cn.wk.apps.account.attest.model;

import cn.wk.apps.account.attest.model.bean.Verify_CapitalBean;
import cn.wk.apps.account.beans.CompanyListBean;
import cn.wk.apps.account.beans.InvestmentArea;

import java.util.List;

public class CapitalModel extends Model implements AttestModel{
	private List<InvestmentArea> areaList = null;
	private List<InvestmentArea> stageList = null;
	private CompanyListBean companyListBean = null;
	public  Verify_CapitalBean bean = new Verify_CapitalBean();
	/**
	 * Mode string passed in by CapitalPresenter, which compares it to "if_register", "is_result"
	 * and "if_patch".
	 */
	public String is_post;

	@Override
	public void setBasicData(List<InvestmentArea> areaList,
			List<InvestmentArea> stageList) {
		this.areaList = areaList;
		this.stageList = stageList;
		
	}

	@Override
	public String getBasicData(boolean is_field) {
		String str;
		if (is_field) {
			StringBuffer areaBuf = new StringBuffer();
			if (areaList != null) {
				for (InvestmentArea bean : areaList) {
					if (bean.if_checked) {
						areaBuf.append(bean.id + ",");
					}
				}
			}
			str = areaBuf.toString();
		} else {
			StringBuffer stageBuf = new StringBuffer();
			if (stageList != null) {
				for (InvestmentArea bean : stageList) {
					if (bean.if_checked) {
						stageBuf.append(bean.id + ",");
					}
				}
			}
			str = stageBuf.toString();
		}
		return str;
	}

	@Override
	public void setCompanyData(CompanyListBean companyListBean) {
		this.companyListBean = companyListBean;
	}
	
	@Override
	public CompanyListBean getCompany(){
		return companyListBean;
	}
	
	@Override
	public void setAttestBean(Verify_CapitalBean bean){
		this.bean = bean;
	}

	public String getIsPost() {
		return is_post;
	}

	public void setIsPost(String is_post) {
		this.is_post = is_post;
	}


}
