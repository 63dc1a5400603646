/*
 * Contract that the investor attestation presenter uses to drive its screen. It has lifecycle
 * hooks, getters that read the form, setters that fill it from loaded data, a builder for the area
 * and stage selection grids, and a navigation step run after commit.
 */
package cn.wk.apps.account.attest.view;

import android.widget.LinearLayout;

import cn.wk.apps.account.beans.InvestmentArea;

import java.util.List;

public interface CapitalView {

	public void initActivity();

	public void setCommitListener();

	public void initIsPost();

	public void initPopupWindow();

	public void setFocus();

	/**
	 * true enables the commit button and false disables it.
	 */
	public void setClickable(boolean bol);

	public String getName();

	public String getShowName();

	public String getPhone();

	public String getIdCard();

	public String getCompany();

	public String getCompanyTitle();

	public String getDescription();

	public String getIdCardImg();

	public String getCallCardImg();

	/**
	 * area true returns the investment-area container, false the stage container.
	 */
	public LinearLayout getLinearLayout(boolean area);

	public void setName(String name);

	public void setShowName(boolean checked);

	public void setPhone(String phone);

	public void setIdCard(String idCard);

	public void setCompany(String company);

	public void setCompanyTitle(String companyTitle);

	public void setField(String field);

	public void setStage(String stage);

	public void setDescription(String description);

	public void setIdCardImg(String imageUrl);

	public void setCallCardImg(String imageUrl);

	/**
	 * Replaces the container's children with a grid of toggle chips built from dataList. Taps
	 * change each item's if_checked field in place.
	 */
	public void initLinearBtn(LinearLayout themeLinear, List<InvestmentArea> dataList, boolean area);

	public void startActivity();
}
