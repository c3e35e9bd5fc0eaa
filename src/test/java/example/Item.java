/*
 * JPA entity used as sample data by the tests, with a generated integer id and nullable name, qty
 * and created columns.
 */
package example;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Item implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue
	private Integer id;
	private String name;
	private Integer qty;
	/**
	 * Stored as a timestamp with time of day, so updates that carry a time read back unchanged.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date created;

	public Item() {
	}

	/**
	 * The id stays null until the entity is persisted and the provider generates one.
	 */
	public Item(String name, Integer qty, Date created) {
		this.name = name;
		this.qty = qty;
		this.created = created;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}
}
