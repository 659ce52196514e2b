/*
 * Singleton that holds one instance of each of five business modules. The constructor registers
 * them in a list so that becomeActive can reach all of them in order: user, medicalcase, patient,
 * healthplan, doctor.
 */
package net.kk.bangkok.biz;

import java.util.ArrayList;
import java.util.List;

import net.kk.bangkok.biz.doctor.DoctorModule;
import net.kk.bangkok.biz.healthplan.HealthPlanModule;
import net.kk.bangkok.biz.medicalcase.MedicalcaseModule;
import net.kk.bangkok.biz.patient.PatientModule;
import net.kk.bangkok.biz.user.UserModule;

public class BizLayer {
	private static BizLayer singleton;
	protected static final String tag = "BizLayer";
	/**
	 * The list is filled once in the constructor and is not updated by the setters.
	 */
	private List<BaseModule> moduleList = new ArrayList<BaseModule>();

	/**
	 * 这里每个模块只需放一个实例, 如果设计了子业务模块依赖关系, 请保证初始化顺序
	 */
	private UserModule userModule = new UserModule();
	private MedicalcaseModule medicalcaseModule = new MedicalcaseModule();
	private PatientModule patientModule = new PatientModule();
	private HealthPlanModule healthPlanModule = new HealthPlanModule();
	private DoctorModule doctorModule = new DoctorModule();

	/**
	 * The instance is created lazily on the first call, and later calls return the same object.
	 */
	public static BizLayer getInstance() {
		if (singleton == null) {
			synchronized (BizLayer.class) {
				singleton = new BizLayer();
			}
		}
		return singleton;
	}

	/**
	 * The order of the adds decides the order in which becomeActive activates the modules.
	 */
	private BizLayer() {
		moduleList.add(userModule);
		moduleList.add(medicalcaseModule);
		moduleList.add(patientModule);
		moduleList.add(healthPlanModule);
		moduleList.add(doctorModule);
	}

	

	public HealthPlanModule getHealthPlanModule() {
		return healthPlanModule;
	}

	/**
	 * Each setter replaces only the field. moduleList keeps the instance from construction, so
	 * becomeActive still activates the original module.
	 */
	public void setHealthPlanModule(HealthPlanModule healthPlanModule) {
		this.healthPlanModule = healthPlanModule;
	}

	/**
	 * Calls becomeActive on every registered module in list order.
	 */
	public void becomeActive() {
		for (BaseModule module : moduleList) {
			module.becomeActive();
		}
	}
	
	public UserModule getUserModule() {
		return userModule;
	}

	public void setUserModule(UserModule userModule) {
		this.userModule = userModule;
	}

	public MedicalcaseModule getMedicalcaseModule() {
		return medicalcaseModule;
	}

	public void setMedicalcaseModule(MedicalcaseModule medicalcaseModule) {
		this.medicalcaseModule = medicalcaseModule;
	}

	public PatientModule getPatientModule() {
		return patientModule;
	}

	public void setPatientModule(PatientModule patientModule) {
		this.patientModule = patientModule;
	}

	public DoctorModule getDoctorModule() {
		return doctorModule;
	}

	public void setDoctorModule(DoctorModule doctorModule) {
		this.doctorModule = doctorModule;
	}
	
}
