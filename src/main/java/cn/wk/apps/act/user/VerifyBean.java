package cn.wk.apps.act.user;

import java.io.Serializable;

/**
 * Ids arrive as numbers in the sample but are held as String. TabUserAct treats a null verify_id
 * as empty.
 */
public class VerifyBean implements Serializable {


    /**
     *
     *  "verify" => array:5 [▼
     "verify_id" => 6
     "verify_state" => "submit"
     "verify_state_name" => "已提交"
     "verify_approve_remark" => ""
     "verify_type" => "ResourceUserVerify"
     ]
     */
    public String verify_id;// 1, --------------//（必须），资源编号
    public String verify_state;// "submit", --------------//（必须），状态：submit（已提交）, reject（已驳回）, pass（已通过）
    public String verify_state_name;// "已提交", --------------//（必须），状态
    public String verify_approve_remark;// "测试评论", --------------//（必须），处理意见(驳回原因)
    /**
     * TabUserAct matches this against InvestUserVerify, ResourceUserVerify, BrandUserVerify and
     * RoutineUserVerify to pick a screen.
     */
    public String verify_type;// 认证类型


}
