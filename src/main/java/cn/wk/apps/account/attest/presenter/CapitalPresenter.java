/*
 * Drives the investor attestation form, sitting between CapitalView and CapitalModel. For an
 * existing record, GetAttest loads it, fills the form, then starts GetData for the area and stage
 * categories and GetCompany for the company list, so saved ids can be shown as checked.
 * setClickable gates the commit button on the form being complete. PostAttest submits either a new
 * attestation or an update, chosen by if_patch, which setClickListener derives from the model's
 * is_post mode. Each request runs as a WKAsyncTaskPro subclass, whose doOnPostExecute parses the
 * JSON with Gson.
 */
package cn.wk.apps.account.attest.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.wk.apps.IApplication;
import cn.wk.apps.account.attest.model.CapitalModel;
import cn.wk.apps.account.attest.model.bean.Verify_CapitalBean;
import cn.wk.apps.account.attest.model.bean.Verify_CapitalGsonBean;
import cn.wk.apps.account.attest.view.CapitalView;
import cn.wk.apps.account.beans.Categories;
import cn.wk.apps.account.beans.CompanyBean;
import cn.wk.apps.account.beans.CompanyListBean;
import cn.wk.apps.account.beans.InvestmentArea;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CapitalPresenter extends Presenter {
	public CapitalView capitalView;
	public CapitalModel capitalModel;

	/**
	 * Uploaded photo ids for the ID card and business card; setViewData fills them from a loaded
	 * record, and setClickable needs at least one of them.
	 */
	public String id_card_no = "";
	public String call_card_no = "";
	public boolean showname;
	/**
	 * Ids from a loaded record, used by setAreaBean and setStageBean to mark matching entries
	 * checked; empty until setViewData runs.
	 */
	private String[] field_id = {};
	private String[] stage_id = {};
	public CompanyListBean companyListBean = null;
	/**
	 * Company id sent on submit; setViewData copies it from invest_company_id, since the view
	 * shows only the name.
	 */
	public String company_Id = "";
	/**
	 * Picks, in PostAttest, between updating the user's existing verification and creating a new
	 * one; set by setClickListener.
	 */
	public boolean if_patch;
	/**
	 * Record loaded by GetAttest; GetCompany matches its invest_company_id against the company
	 * list.
	 */
	public Verify_CapitalBean bean = new Verify_CapitalBean();
	public boolean if_register;

	public CapitalPresenter(IApplication app, CapitalView capitalView,
			String is_post) {
		super(app);
		capitalModel = new CapitalModel();
		this.capitalView = capitalView;
		capitalModel.setIsPost(is_post);
	}

	public void initActivity() {
		capitalView.initActivity();
		capitalView.initIsPost();
	}

	/**
	 * Commit is enabled only when every text field is filled, at least one area and one stage are
	 * checked, and at least one of the two photo ids is present.
	 */
	public void setClickable() {
		boolean is_able = true;
		if (TextUtils.isEmpty(capitalView.getName()))
			is_able = false;
		if (TextUtils.isEmpty(capitalView.getIdCard()))
			is_able = false;
		if (TextUtils.isEmpty(capitalView.getCompany()))
			is_able = false;
		if (TextUtils.isEmpty(capitalView.getPhone()))
			is_able = false;
		if (TextUtils.isEmpty(capitalView.getCompanyTitle()))
			is_able = false;
		if (TextUtils.isEmpty(capitalView.getDescription()))
			is_able = false;
		if (TextUtils.isEmpty(capitalModel.getBasicData(true)))
			is_able = false;
		if (TextUtils.isEmpty(capitalModel.getBasicData(false)))
			is_able = false;
		if (TextUtils.isEmpty(id_card_no) && TextUtils.isEmpty(call_card_no))
			is_able = false;
		capitalView.setClickable(is_able);
	}

	public void setClickListener() {
		// "if_register" means a first submission; "is_result" and "if_patch" mean an existing
		// record is edited. Any other value leaves if_patch unchanged.
		if (capitalModel.getIsPost().equals("if_register")) {
			if_patch = false;
		} else if (capitalModel.getIsPost().equals("is_result")
				|| capitalModel.getIsPost().equals("if_patch")) {
			if_patch = true;
		}
		capitalView.setCommitListener();
	}

	public void setClickAction() {
		new PostAttest(ctx);
	}

	public void getData() {
		new GetData(ctx);
	}

	public void getCompanyData(boolean click, boolean is_result) {
		new GetCompany(ctx, click, is_result);
	}

	public void getAttestData() {
		new GetAttest(ctx);
	}

	/**
	 * 设置标签
	 */
	private void setData(BaseBean<Categories> base) {
		// Rebuilds both lists from the fetched categories and hands the same list instances to the
		// model and the view, so getBasicData reads whatever checked flags those entries carry.
		List<InvestmentArea> areaList = new ArrayList<InvestmentArea>();
		List<InvestmentArea> stageList = new ArrayList<InvestmentArea>();
		InvestmentArea areaBean = null;
		InvestmentArea stageBean = null;
		for (int i = 0; i < base.data.InvestField.size(); i++) {
			areaBean = setAreaBean(base, areaBean, i);
			areaList.add(areaBean);
		}
		for (int i = 0; i < base.data.InvestStage.size(); i++) {
			stageBean = setStageBean(base, stageBean, i);
			stageList.add(stageBean);
		}
		capitalModel.setBasicData(areaList, stageList);
		capitalView.initLinearBtn(capitalView.getLinearLayout(true), areaList,
				true);
		capitalView.initLinearBtn(capitalView.getLinearLayout(false), stageList,
				false);
		// 设置聚焦
		capitalView.setFocus();
	}

	/**
	 * 设置所投行业标签
	 */
	private InvestmentArea setAreaBean(BaseBean<Categories> base,
			InvestmentArea areaBean, int i) {
		// The areaBean argument is replaced by a new instance. An entry is checked when its id
		// appears in field_id; e.g. field_id {"3","7"} checks the categories with ids 3 and 7 and
		// leaves the rest unchecked.
		areaBean = new InvestmentArea();
		areaBean.area = base.data.InvestField.get(i).name;
		areaBean.id = base.data.InvestField.get(i).id;
		if (!field_id.equals("")) {
			boolean if_checked = false;
			for (int j = 0; j < field_id.length; j++) {
				if (field_id[j].equals(areaBean.id)) {
					if_checked = true;
					break;
				}
			}
			areaBean.if_checked = if_checked;
		} else {
			areaBean.if_checked = false;
		}
		return areaBean;
	}

	/**
	 * 设置投资阶段
	 */
	private InvestmentArea setStageBean(BaseBean<Categories> base,
			InvestmentArea stageBean, int i) {
		// Same as setAreaBean, but matches against stage_id.
		stageBean = new InvestmentArea();
		stageBean.stage = base.data.InvestStage.get(i).name;
		stageBean.id = base.data.InvestStage.get(i).id;
		if (!stage_id.equals("")) {
			boolean if_checked = false;
			for (int j = 0; j < stage_id.length; j++) {
				if (stage_id[j].equals(stageBean.id)) {
					if_checked = true;
					break;
				}
			}
			stageBean.if_checked = if_checked;
		} else {
			stageBean.if_checked = false;
		}
		return stageBean;
	}

	/**
	 * 设置view
	 */
	private void setViewData(Verify_CapitalBean bean) {
		capitalView.setName(bean.name);
		capitalView.setPhone(bean.phone);
		capitalView.setIdCard(bean.id_card_no);
		capitalView.setCompany(bean.company);
		company_Id = bean.invest_company_id;
		capitalView.setCompanyTitle(bean.company_title);
		capitalView.setDescription(bean.work_case);
		// GetAttest calls setViewData before getData, so these ids are in place when setData
		// builds the checked flags.
		field_id = bean.invest_field_ids;
		stage_id = bean.invest_stage_ids;
		id_card_no = bean.id_card_photo_id;
		call_card_no = bean.calling_card_photo_id;
		// Only the exact string "true" turns the show-name switch on.
		if (bean.show_name.equals("true")) {
			showname = true;
		} else {
			showname = false;
		}
		capitalView.setShowName(showname);
		// Images are set only for non-empty photo URLs; otherwise the view keeps its current
		// image.
		if (!bean.id_card_photo.equals("")) {
			capitalView.setIdCardImg(bean.id_card_photo);
		}
		if (!bean.calling_card_photo.equals("")) {
			capitalView.setCallCardImg(bean.calling_card_photo);
		}
	}

	class PostAttest extends WKAsyncTaskPro {

		public PostAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Reads the form on the background thread, then sends either an update keyed by the
			// user's verify_id when if_patch is set, or a new attestation; both send showname as
			// "1" or "0" and an empty city_id.
			String name = capitalView.getName();
			String id_card = capitalView.getIdCard();
			String phone = capitalView.getPhone();
			String company_title = capitalView.getCompanyTitle();
			String city_id = "";
			String field = capitalModel.getBasicData(true);
			String stage = capitalModel.getBasicData(false);
			// drop the trailing comma
			field = field.substring(0, field.length() - 1);
			// Needs at least one checked entry in each list, as setClickable requires: "3,7,"
			// becomes "3,7", while an empty string would give an end index of -1.
			stage = stage.substring(0, stage.length() - 1);
			String work_case = capitalView.getDescription();
			String id_card_photo_id = id_card_no;
			String calling_card_photo_id = call_card_no;
			if (id_card != null) {
				// Upper-cases a trailing lowercase x, so an ID ending in "x" is sent ending in
				// "X".
				id_card = id_card.replace("x", "X");
			}
			return if_patch ? net.invest_user_verifies(
					user.verify.verify_id, name, showname ? "1" : "0", id_card,
					phone, company_Id, company_title, city_id, field, stage,
					work_case, id_card_photo_id, calling_card_photo_id) : net
					.attestCapital(name, showname ? "1" : "0", id_card, phone,
							company_Id, company_title, city_id, field, stage,
							work_case, id_card_photo_id,
							calling_card_photo_id);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean base = gson.fromJson(result, cvbType);
			// Status 0 counts as success and moves on through the view's startActivity; any other
			// status shows the server message.
			if (base.status == 0) {
				capitalView.startActivity();
			} else {
				IApplication.showToast("" + base.message);
			}
		}
	}

	class GetData extends WKAsyncTaskPro {

		public GetData(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {

			// Requests both category groups in one call; params pass straight through to the
			// client.
			return net.categories("InvestStage,InvestField", params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Categories>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Categories> base = gson.fromJson(result, cvbType);
			setData(base);
		}
	}

	class GetCompany extends WKAsyncTaskPro {
		boolean is_result;
		boolean click;

		public GetCompany(Context context, boolean click, boolean is_result) {
			super(context);
			this.click = click;
			this.is_result = is_result;
		}

		@Override
		protected String doInBackground(boolean... params) {

			return net.invest_companies(params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {

			Type cvbType = new TypeToken<BaseBean<CompanyListBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<CompanyListBean> base = gson.fromJson(result, cvbType);
			// Companies are stored only when the response carries a list; otherwise a toast
			// reports that there is no company data.
			if (base.data != null && base.data.list != null) {
				companyListBean = new CompanyListBean();
				companyListBean.list = base.data.list;
				capitalModel.setCompanyData(companyListBean);
				// With is_result set, the loaded record's company id is looked up (the loop
				// variable shadows the outer bean, hence CapitalPresenter.this). A match shows its
				// name and returns before the popup, even if click is true; with no match, control
				// falls through to the click check.
				if (is_result) {
					for (CompanyBean bean : companyListBean.list) {
						if (bean.id.equals(CapitalPresenter.this.bean.invest_company_id)) {
							capitalView.setCompany(bean.name);
							return;
						}
					}
				}
				if (click) {
					capitalView.initPopupWindow();
				}
			} else {
				WKApplication.showToast("暂无公司数据");
			}
		}
	}

	class GetAttest extends WKAsyncTaskPro {

		public GetAttest(Context context) {
			super(context);
		}

		@Override
		protected String doInBackground(boolean... params) {
			// Fetches the existing verification for the logged-in user's verify_id.
			return net.invest_user_verifies(user.verify.verify_id, params);
		}

		@Override
		protected void doOnPostExecute(String result, boolean isLocal) {
			Type cvbType = new TypeToken<BaseBean<Verify_CapitalGsonBean>>() {
			}.getType();
			Gson gson = new Gson();
			BaseBean<Verify_CapitalGsonBean> base = gson
					.fromJson(result, cvbType);
			if (base.status == 0) {
				// On success the record goes to the model and the form first, then categories and
				// companies are fetched; getCompanyData(false, true) fills in the company name
				// without opening the popup.
				bean = base.data.invest_user_verify;
				capitalModel.setAttestBean(bean);
				setViewData(bean);
				getData();
				getCompanyData(false, true);
			} else {
				IApplication.showToast("" + base.message);
			}
		}
	}
}
