package ingen.oasis.conversations.model.phonecall;

import norian.util.NString;

/**
 * Plain phone call contact. It has no database id, and so counts as anonymous, until withIds is
 * called.
 */
public class Contact implements IPhoneCallContact {

	private String name;
	private String email;
	private String phoneNumber;
	private String company;
	private String companyID;
	private String companyType;
	private String dbId;
	private int id;

	public Contact(String name, String email, String phoneNumber, String company,
			String companyID, String companyType) {
		this.name = name;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.company = company;
		this.companyID = companyID;
		this.companyType = companyType;
	}

	public Contact withIds(String dbId, int id) {
		this.dbId = dbId;
		this.id = id;
		return this;
	}

	@Override
	public boolean isAnonymous() {
		return NString.isBlank(dbId);
	}

	@Override
	public String getDbId() {
		return dbId;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCompany() {
		return company;
	}

	@Override
	public String getCompanyID() {
		return companyID;
	}

	@Override
	public String getCompanyType() {
		return companyType;
	}
}
