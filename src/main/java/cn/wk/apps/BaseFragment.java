package cn.wk.apps;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Page base of the attestation and plan screens; update() hands a page the chosen categories.
 */
public abstract class BaseFragment extends Fragment {

	public Context context;
	public Activity activity;

	public interface IView {
		class SelCategory {
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
	}

	public abstract void update(IView.SelCategory category1, IView.SelCategory category2);

	public abstract void updateInit();
}
